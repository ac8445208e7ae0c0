/*
 * Command-line entry point that parses options with GNU Getopt, builds a Sesame repository and
 * drives SimilarStringAligner. With no arguments it falls back to a built-in default argument
 * line. With a server URL it connects to the named remote repository, turns the gold-standard and
 * experiment options into context URIs, and calls align with a threshold of 0.83, writing results
 * only in run mode. Without a server URL it creates an in-memory repository and loads both files
 * as RDF, each into a context named after its file. Errors print a message and exit with status 1.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import ca.quabevio.cbakerlab.sesame_utils.Add;
import ca.quabevio.cbakerlab.sesame_utils.RepositoryFactory;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;
import java.net.URI;
import java.net.URL;

import org.apache.log4j.Logger;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryException;

/**
 * A command-line app to pinpoint similar/same substrings in a document.
 * Two similar substrings belong to two different graphs. This CLI works with a
 * Sesame server. It can operate in the "simulate" or "run" mode. If "simulate"
 * mode is on, then it prints 
 * output those substrings in the graphs for which the similarity score is
 * above 0.83. Otherwise, it adds those similar substrings as the subjects of a
 * special predicate vocab:hasAttribute to the data graph.
 */
public class SimilarStringAlignerCLI {
	private static final Logger log = Logger
			.getLogger(SimilarStringAlignerCLI.class);
	/**
	 * Prefix placed before a file name to form the context URI of that file in the in-memory
	 * repository.
	 */
	static String dummyBaseUri = "http://example.com/";

	public static void main(String[] args) throws RepositoryException {
		// The default line is split on single spaces, so no value in it may contain a space.
		String argsDefault = "-s http://localhost:8080/openrdf-sesame -r impact-mies-dev -g http://example.com/gold-standard.rdf -e http://example.com/experiment.rdf --mode simulate";
		if (args == null || args.length == 0) {
			args = argsDefault.split(" ");
		}

		// The array size must equal the number of long options filled in below.
		LongOpt[] longOpts = new LongOpt[11];
		longOpts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, '?');
		longOpts[1] = new LongOpt("metrics", LongOpt.REQUIRED_ARGUMENT, null,
				'z');
		longOpts[2] = new LongOpt("gold", LongOpt.REQUIRED_ARGUMENT, null,
				'g');
		longOpts[3] = new LongOpt("experiment", LongOpt.REQUIRED_ARGUMENT, null,
				'e');
		longOpts[4] = new LongOpt("server", LongOpt.OPTIONAL_ARGUMENT, null,
				's');
		longOpts[5] = new LongOpt("repository", LongOpt.OPTIONAL_ARGUMENT,
				null, 'r');
		longOpts[6] = new LongOpt("context", LongOpt.OPTIONAL_ARGUMENT, null,
				'c');
		longOpts[7] = new LongOpt("user", LongOpt.OPTIONAL_ARGUMENT, null, 'u');
		longOpts[8] = new LongOpt("password", LongOpt.OPTIONAL_ARGUMENT, null,
				'p');
		longOpts[9] = new LongOpt("base-uri", LongOpt.OPTIONAL_ARGUMENT, null,
				'b');		
		longOpts[10] = new LongOpt("mode", LongOpt.REQUIRED_ARGUMENT, null,
				'm');

		// 'b' is absent from the short option string, so the base URI can only be given as
		// --base-uri. Options with optional arguments take their value only in the attached
		// "--name=value" form.
		Getopt optionsParse = new Getopt("", args, "?m:g:e:s:r:c:u:p:z:",
				longOpts);		
		String metricsPath = null;
		String goldStandardPath = null;
		String experimentPath = null;
		String serverURL = null;
		String repositoryName = null;
		String dataDir = null;
		// The data will be loaded into this context in the input repository
		String contextURIString = null;
		String userName = null;
		String passwordString = null;
		// When loading an RDF file we can specify base URI if there are any
		// relative URIs in the input RDF file
		String baseURI = null;
		String mode = null;
		String[] rdfDocURLStrings = null;
		int opt = optionsParse.getopt();
		// a loop for parsing command lines
		while (opt != -1) {
			switch (opt) {
			// Getopt also returns '?' for unrecognized options, so they print the usage text as
			// well. System.exit ends the process, so the next case is never reached.
			case '?':
				printUsage();
				System.exit(1);
			case 'z':
				metricsPath = optionsParse.getOptarg();
				break;
			case 'g':
				goldStandardPath = optionsParse.getOptarg();
				break;
			case 'e':
				experimentPath = optionsParse.getOptarg();
				break;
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
			case 'm':
				mode = optionsParse.getOptarg();
				break;
			}
			opt = optionsParse.getopt();
		}
		Repository repository = null;
		String repositoryType = null;
		// Setting up the repository.
		if (serverURL != null && dataDir == null) {
			// A remote repository needs a repository name. A user name and a password must be
			// given together or not at all.
			if (repositoryName == null) {
				System.out
						.println("No repository specified. Bailing out.");
				printUsage();
				System.exit(1);
			}
			if (userName != null) {
				if (passwordString == null) {
					System.out
							.println("Password is not specified for user " + userName + ". Bailing out.");
					printUsage();
					System.exit(1);
				}
			} else if (passwordString != null) {
				System.out
						.println("Password is specified, but the user isn't.");
				printUsage();
				System.exit(1);
			}
			repository = RepositoryFactory.createRemote(serverURL,
					repositoryName, userName, passwordString);
			repositoryType = "http";
		} else if (serverURL != null || dataDir == null) {
			repository = RepositoryFactory.createInMemory();
			repositoryType = "memory";
		}
		if (repository == null) {
			System.err.print("Can not create a repository to work with.");
			System.exit(1);
		}
		try {
			SimilarStringAligner aligner = new SimilarStringAligner();
			// repositoryType is set by whichever branch above created the repository.
			if (repositoryType.equals("http")) {
				URI context1 = null;
				URI context2 = null;
				try {
					// Going through URL and then toURI requires an absolute URL with a known
					// protocol. A missing option or a bare file path fails here and the program
					// exits.
					URL url = new URL(goldStandardPath);
					context1 = url.toURI();
				} catch (Exception ex) {
					ex.printStackTrace();
					System.err.println("Check if URI/URL is valid: "
							+ goldStandardPath);
					System.exit(1);
				}
				try {
					URL url2 = new URL(experimentPath);
					context2 = url2.toURI();
				} catch (Exception ex) {
					ex.printStackTrace();
					System.err.println("Check if URI/URL is valid: "
							+ experimentPath);
					System.exit(1);
				}
				// Mode names are compared case-insensitively. A missing --mode reaches the error
				// branch below as "mode: null".
				if ("run".equalsIgnoreCase(mode)) {
					aligner.align(repository, context1.toString(), context2.toString(), 0.83, false);
				} else if ("sim".equalsIgnoreCase(mode)
						|| "simulate".equalsIgnoreCase(mode)) {
					aligner.align(repository, context1.toString(),context2.toString(), 0.83, true);
				} else {
					System.err.println("mode: " + mode
							+ " is not supported. It must be 'run' or 'simulate'");
					System.exit(1);
				}
			} else if (repositoryType.equals("memory")) {
				File eval = new File(goldStandardPath);
				File experiment = new File(experimentPath);
				// Context URIs come from the file names alone, so two files with the same name in
				// different directories share one context.
				URI context1 = new URI(dummyBaseUri + eval.getName());
				URI context2 = new URI(dummyBaseUri + experiment.getName());
				Add.addRdfFileToRepository(repository, eval, context1);
				Add.addRdfFileToRepository(repository, experiment,
						context2);
			} else {
				System.err.print("Unknown repository type.");
				System.exit(1);
			}
		} catch (Throwable ex) {
			System.out.println("Error: " + ex);
			ex.printStackTrace();			
			System.exit(1);
		}
		// Reached only when no branch above has exited.
		repository.shutDown();
		System.out.println("Finished.");
	}

	/**
	 * Prints help text covering the server, repository, context, user, password and base URI
	 * options.
	 */
	private static void printUsage() {
		System.out.println("Usage: Load [OPTIONS] <RDF document URL>+");
		System.out.println("Options:");
		System.out.println("\t--help -? \n\t\t Print this message.");
		System.out
		.println("\t--server=url -s \n\t\tSesame server URL. Default=http://localhost:8080/openrdf-sesame");
		System.out
		.println("\t--repository=id -r \n\t\tRepository name. If the repository does not exists, it will be created.");
		System.out
		.println("\t--context=uri -c \n\t\tOptional context (graph name) to load the data into.");
		System.out.println("\t--user=name -u \n\t\tUser name for the Sesame server.");
		System.out
		.println("\t--password=string -p \n\t\tPassword for the user on the Sesame server.");
		System.out
		.println("\t--base-uri=uri -b \n\t\tOptional base URI for the individuals and predicates in the RDF document being loaded.");		
	}

}
