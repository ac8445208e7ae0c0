/*
 * Command-line entry point that parses GNU-style options, builds a remote repository when a server
 * URL is given or an in-memory one otherwise, and then runs one task. The add task loads .rdf
 * files, sparql optionally loads one file and runs a query read from a file, and clear empties the
 * repository. Options only fill local variables during parsing; checks and repository creation
 * follow, and the task runs last. A missing required setting prints the usage text and exits with
 * status 1. After the task the repository is shut down and the elapsed time is printed.
 */
package ca.quabevio.cbakerlab.sesame_utils;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryException;

public class SesameCLI {

    private static final Logger log = Logger.getLogger(SesameCLI.class);
    /**
     * Prefix for per-file contexts: a.rdf gets this prefix followed by a.rdf.
     */
    static String dummyBaseUri = "http://example.com/";
    static long time = 0;

    public static void main( String[] args ) throws RepositoryException, URISyntaxException, MalformedURLException {
        // Used only when no arguments are given; it runs the sparql task against a remote
        // repository and writes to a file.
        String[] argsDefault = " -t sparql -q examples/mg_grounded_ao.rq -s http://localhost:8080/openrdf-sesame -r enzyminer-corpus-ao -o out-tmp.csv".split( " ");
        
        if ( args == null || args.length == 0 ) {
            args = argsDefault;
        }
        
        // The array length must equal the number of entries below.
        LongOpt[] longOpts = new LongOpt[ 13 ];        
        longOpts[ 0] = new LongOpt( "help",          LongOpt.NO_ARGUMENT,       null, '?' );
        longOpts[ 1] = new LongOpt( "task",           LongOpt.REQUIRED_ARGUMENT, null, 't' );
        // Long options marked optional take their value only when attached with =, as
        // --server=url; the short forms require one through the option string.
        longOpts[ 2] = new LongOpt( "server",       LongOpt.OPTIONAL_ARGUMENT, null, 's' );
        longOpts[ 3] = new LongOpt( "repository",   LongOpt.OPTIONAL_ARGUMENT, null, 'r' );
        longOpts[ 4] = new LongOpt( "context",      LongOpt.OPTIONAL_ARGUMENT, null, 'c' );
        longOpts[ 5] = new LongOpt( "user",         LongOpt.OPTIONAL_ARGUMENT, null, 'u' );
        longOpts[ 6] = new LongOpt( "password",     LongOpt.OPTIONAL_ARGUMENT, null, 'p' );
        longOpts[ 7] = new LongOpt( "base-uri",     LongOpt.OPTIONAL_ARGUMENT, null, 'b' );
        longOpts[ 8] = new LongOpt( "input",        LongOpt.OPTIONAL_ARGUMENT, null, 'i' );
        longOpts[ 9] = new LongOpt( "output",       LongOpt.OPTIONAL_ARGUMENT, null, 'o' );
        longOpts[10] = new LongOpt( "query",        LongOpt.OPTIONAL_ARGUMENT, null, 'q' );
        longOpts[11] = new LongOpt( "count",        LongOpt.NO_ARGUMENT,       null, 'n' );
        longOpts[12] = new LongOpt( "pretty-format",LongOpt.NO_ARGUMENT,       null, 'f' );

        // A colon after a letter means the short option takes an argument; n and f are plain
        // flags.
        Getopt optionsParse = new Getopt( "", args, "?t:s:r:c:u:p:b:i:o:q:nf", longOpts);
        
        String      serverURL = null;
        String      repositoryName = null;
        String      contextURIString = null;
        String      userName = null;
        String      passwordString = null;
        String      baseURI = null;
        String      dataDir = null;
        String      queryPath = null;
        String      inputFileOrDirName = null;
        String      outputFileName = null;
        String      task = null;
        boolean     count = false;
        boolean     prettyFormat = false;
        String[]    rdfDocURLStrings = null;

        int opt;
        while ((opt = optionsParse.getopt()) != -1) {
            // Getopt also returns ? for an unknown option or a missing argument, so those cases
            // end here too, with status 1.
            if (opt == '?') {
                printUsage();
                System.exit(1);
            }

            // Each option just records its value; a repeated option keeps the last one.
            switch (opt) {
                case 's':
                    serverURL = optionsParse.getOptarg();
                    break;
                case 'r':
                    repositoryName = optionsParse.getOptarg();
                    break;
                case 'c':
                    contextURIString = optionsParse.getOptarg();
                    break;
                case 'u':
                    userName = optionsParse.getOptarg();
                    break;
                case 'p':
                    passwordString = optionsParse.getOptarg();
                    break;
                case 'b':
                    baseURI = optionsParse.getOptarg();
                    break;
                case 'i' :
                    inputFileOrDirName = optionsParse.getOptarg();
                    break;
                case 'o' :
                    outputFileName = optionsParse.getOptarg();
                    break;
                case 'q' :
                    queryPath = optionsParse.getOptarg();
                    break;
                case 'n' :
                    count = true;
                    break;
                case 'f' :
                    prettyFormat = true;
                    break;
                case 't':
                    task = optionsParse.getOptarg();
                    break;

            }
        }

        Repository repository = null;

        // A server URL selects the remote repository, which needs a repository name and either
        // both user and password or neither.
        if ( serverURL != null && dataDir == null ) { // then REMOTE repository is expected
            if ( repositoryName == null ) {
                System.out.println( "No repository specified. Bailing out." );
                printUsage();
                System.exit(1);
            }
            if ( userName != null ) {
                if ( passwordString == null ) {
                    System.out.println( "Password is not specified for user " + userName + ". Bailing out." );
                    printUsage();
                    System.exit(1);
                }
            } else { // no user name
                if ( passwordString != null ) {
                    System.out.println( "Password is specified, but the user isn't." );
                    printUsage();
                    System.exit(1);
                }
            }
            
            repository = RepositoryFactory.createRemote( serverURL, repositoryName, userName, passwordString );

        } else if ( serverURL == null && dataDir != null ) { // native repository: none is created here
        } else { // IN-MEMORY
            // Without a server the store is a fresh, empty in-memory one, so data added in one run
            // is gone in the next.
            repository = RepositoryFactory.createInMemory();
        }
        
        if(repository == null) {
            // Only reached if creation returned null; creation errors instead escape main as
            // exceptions.
            System.err.print("Can not create a repository to work with.");
            System.exit(1);
        }
        
        // A task is needed, and the add task needs an input.
        if ( task == null || ( task.equalsIgnoreCase( "add" ) && inputFileOrDirName == null ) ) {
            printUsage();
            System.exit(1);
        }

        // Timing starts after setup, so repository creation is not counted.
        long time = System.currentTimeMillis();
        
        // Task names match case-insensitively; a name that matches no task runs nothing but still
        // reaches shutdown below.
        if(task.equalsIgnoreCase("add")) {
            File inputFileOrDir = new File(inputFileOrDirName);      
            if (inputFileOrDir.isDirectory()) {
                // Entries are sorted by name so files load in alphabetical order; subdirectories
                // are not descended into, and only names ending in .rdf are loaded.
                String[] list = inputFileOrDir.list();
                List<String> files = Arrays.asList(list);
                Collections.sort(files);
            
                for(String fileName:files) {
                    File file = new File(inputFileOrDirName+ "/"+ fileName);
                    if (file.getName().endsWith(".rdf")) {
                        // With -c every file goes into the same context; without it each file gets
                        // its own context built from the prefix and its name.
                        URI context = null;
                    if ( contextURIString == null )
                        context =  new URI (dummyBaseUri + file.getName());
                    else
                        context = new URI(contextURIString);
                    Add.addRdfFileToRepository(repository, file, context);
                    } else {
                        System.err.println("This is not a supported format: " + file.getName());
                    }
                }
            } else {
                // A single file follows the same suffix and context rules as a directory entry.
                if(inputFileOrDir.getName().endsWith(".rdf")) {
                    URI context = null; 
                    if ( contextURIString == null )
                        context =  new URI (dummyBaseUri + inputFileOrDir.getName());
                    else
                        context = new URI(contextURIString);
                    Add.addRdfFileToRepository(repository, inputFileOrDir, context);
                } else {
                    System.err.println("This is not a supported format: " + inputFileOrDir.getName());
                }
            }
        } else if ( task.equalsIgnoreCase("sparql")) {
            try {
                // The input here is loaded whatever its extension, always into a prefix-plus-name
                // context, even when -c is given.
                if(inputFileOrDirName != null) {
                    File inputFile = new File(inputFileOrDirName);
                    URI context = new URI(dummyBaseUri + inputFile.getName());
                    Add.addRdfFileToRepository(repository, inputFile, context);
                }
                // queryPath must be set, as there is no default; a null path fails here and is
                // caught below.
                InputStream queryFile = new FileInputStream(queryPath);
                // The whole query file is read as UTF-8 text.
                String query = IOUtils.toString(queryFile, "UTF-8");
                queryFile.close();
                OutputStream out = null;
                if(outputFileName != null) {                    
                    File outputFile = new File(outputFileName);
                    // The false append flag below truncates any existing file, so earlier output
                    // is replaced.
                    outputFile.createNewFile();
                    
                    out = new FileOutputStream (outputFile, false); 

                } else {
                    out = System.out;
                }
                // Results are always written in tab form here.
                Query.doSelect(repository, query, out,  SparqlResultFormat.TAB, prettyFormat, count);
                // Standard output stays open for the messages below.
                if (out != System.out) out.close();
            } catch (Exception e) {
                // Any failure in loading, reading or querying exits with status 1.
                e.printStackTrace();
                System.exit(1);
            }
        }
        
        // Checked separately from the chain above; only the clear task reaches it.
        if(task.equalsIgnoreCase("clear")) {
            Clear.clearRepository(repository);
        }
        // Reached after any task that did not exit; the repository is released before the timing
        // is printed.
        repository.shutDown();
        // Integer division drops the fraction: 2500 ms prints 2 seconds.
        System.out.println("Processing Time " + ((System.currentTimeMillis() - time)/1000) + " seconds");
        System.out.println( "Finished." );
    }

    /**
     * Printed for help, bad options or missing settings, always to standard output before the
     * caller exits.
     */
    private static void printUsage() {
        System.out.println("Usage: SesameCLI [OPTIONS]");
        System.out.println("Options:");
        System.out.println("\t--help -? \n\t\t Print this message.");
        System.out.println("\t--task=[sparql,import] -t \n\t\tTask to execute.");
        System.out.println("\t--server=url -s \n\t\tSesame server URL.");
        System.out.println("\t--repository=id -r \n\t\tRepository name. If the repository does not exists, it will be created.");
        System.out.println("\t--context=uri -c \n\t\tOptional context (graph name) to load the data into.");
        System.out.println("\t--user=name -u \n\t\tUser name for the Sesame server.");
        System.out.println("\t--password=string -p \n\t\tPassword for the user on the Sesame server.");
        System.out.println("\t--base-uri=uri -b \n\t\tOptional base URI for the individuals and predicates in the RDF document being loaded.");
        System.out.println("\t--query=path -q \n\t\tPath to text file with SPARQl query - *.rq, *.sparql");
        System.out.println("\t--input=path -i \n\t\tInput file path.");
        System.out.println("\t--output=path -o \n\t\tOutput file path.");
        System.out.println("\t--count -n \n\t\tAdd number of results at the end of the query output.");
        System.out.println("\t--pretty-format -f \n\t\tUse only identifiers (no URI bases) in the query output.");
    }
}
