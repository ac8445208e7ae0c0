/*
 * Computes benchmark metrics by comparing a gold-standard RDF graph with an experiment graph in a
 * Sesame repository. An INI file names integer variables, each backed by a SPARQL query file, and
 * metrics, each an arithmetic expression over those variables. loadMetrics must run before
 * evaluate, because it fills the index maps and the static query folder that evaluate reads.
 * evaluate checks that both graphs exist, runs each query with the two graph names filled in, and
 * stores one integer per variable. It then substitutes those integers into each expression and
 * evaluates it with JEP, while main builds a remote or in-memory repository from command-line
 * options, loads the graphs when in memory, and runs the evaluation.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import ca.quabevio.cbakerlab.sesame_utils.Add;
import ca.quabevio.cbakerlab.sesame_utils.RepositoryFactory;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.ini4j.InvalidFileFormatException;
import org.ini4j.Profile;
import org.ini4j.Wini;
import org.nfunk.jep.JEP;
import org.openrdf.OpenRDFException;
import org.openrdf.model.Resource;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.ValueFactoryImpl;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.RepositoryResult;
import org.openrdf.rio.RDFFormat;

public class Evaluator {
    private static final Logger log = Logger.getLogger(Evaluator.class);

    private int docNumber = 0;
    /** Base for the graph names used with the in-memory repository */
    static String dummyBaseUri = "http://example.com/";

    private Repository repository;
    /**
     * Variable name to query file path, relative to metricsPathBase; filled by loadMetrics and
     * read by evaluate.
     */
    private Map<String, String> variablesIndex;
    /**
     * Metric name to expression text in which variable names appear as whole words.
     */
    private Map<String, String> metricsIndex;
    /**
     * Variable name to the integer its query produced; loadMetrics seeds every name with 0, so a
     * variable whose query text came back null keeps 0 after evaluate.
     */
    private Map<String, Integer> variablesResults;
    /**
     * Metric name to its JEP value, seeded with 0.0 until evaluate overwrites it.
     */
    private Map<String, Double> metricsResults;
    private static final ValueFactory FACTORY = new ValueFactoryImpl();
    /**
     * Folder of the last loaded metrics file, ending in the separator; being static, it is shared
     * by every Evaluator, so a later loadMetrics call changes where all instances look for query
     * files.
     */
    private static String metricsPathBase;

    /**
     * The maps start empty, so evaluate does nothing useful until loadMetrics has filled them.
     */
    Evaluator(final Repository repository) {
        this.repository = repository;
        this.variablesIndex = new HashMap<String, String>();
        this.metricsIndex = new HashMap<String, String>();
        this.variablesResults = new HashMap<String, Integer>();
        this.metricsResults = new HashMap<String, Double>();

    }
    
    // ///////////////////////////////////////////////////////////////////////////
 	// public methods --------------------------------------------------------//
 	// ///////////////////////////////////////////////////////////////////////////
    
    public Map<String, Integer> getVariablesResult() {
    	// Returns the field itself, and loadMetrics swaps in a new map, so a reference taken
    	// before loadMetrics no longer sees later results.
    	return this.variablesResults;
    }
    
    public Map<String, Double> getMetricsResult() {
    	return this.metricsResults;
    }
    
    /**
     * INI file: section "variables" maps a name to a query file relative to this file's directory;
     * section "metrics" maps a name to an expression over variable names. A parse or read error is
     * printed and thrown. A missing section throws NullPointerException.
     */
    public void loadMetrics(File metrics) throws IOException {
        Wini ini = null;
        try {
            ini = new Wini(metrics);
        } catch (InvalidFileFormatException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // Read the "variables" and "metrics" sections
        if (ini != null) {
        	log.info("loading metrics from: " + metrics.getAbsolutePath());
            Profile.Section variablesSection = ini.get("variables");
            Profile.Section metricsSection = ini.get("metrics");
            
            // The result maps are replaced but the index maps are added to, so a second call keeps
            // earlier variables and metrics and overwrites same-named ones; the zero seeds make
            // every configured name appear in the results before evaluate runs.
            this.variablesResults = new HashMap<String, Integer>();
            this.metricsResults = new HashMap<String, Double>();
            
            for (Entry variable : variablesSection.entrySet()) {
            	variablesIndex.put((String) variable.getKey(), (String) variable.getValue());
            	variablesResults.put((String) variable.getKey(), 0);
            }
            
            for(Entry metric : metricsSection.entrySet()) {
            	metricsIndex.put((String) metric.getKey(), (String) metric.getValue());
            	metricsResults.put((String) metric.getKey(), new Double(0));
            }
            
            log.debug("variablesInConf: " + variablesResults);
            log.debug("metricsInConf: " + metricsResults);
            log.debug("variablesIndex: " + variablesIndex);
            log.debug("metricsIndex: " + metricsIndex);
        }
        
        // Query paths are resolved against this folder: metrics at /bench/metrics/metrics.conf
        // with tp = queries/tp.sparql makes evaluate read /bench/metrics/queries/tp.sparql.
        metricsPathBase = metrics.getAbsoluteFile().getParent() + File.separator;
        log.info("loaded metrics from: " + metrics.getAbsolutePath());
    }
    
    /**
     * Adds one RDF/XML file to the repository under a named graph; repository and I/O errors are
     * printed, not thrown, so the method returns normally either way.
     */
    public void loadFile(File file, URI context) {
        String location = null;

        try {
        	log.info("loading rdf to repository from: " + file.getAbsolutePath());
            RepositoryConnection con = repository.getConnection();
            try {
                org.openrdf.model.URI tempContext;
                // Without a context, the file's URI is both the graph name and the base URI used
                // to resolve relative IRIs in the document; with a context, no base URI is passed.
                if (context == null) {
                    // Use a self-assigned graph name
                    location = file.toURI().toString();
                    tempContext = FACTORY.createURI(location);
                }
                else {
                    // Use the user-specified graph name
                    location = null;
                    tempContext = FACTORY.createURI(context.toString());
                }

                con.add(file, location, RDFFormat.RDFXML, tempContext);
                log.info("loaded rdf to repository from: " + file.getAbsolutePath());
            }
            finally {
                // Closing in finally releases the connection even when parsing fails.
                con.close();
            }
        }
        catch (OpenRDFException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills variablesResults and metricsResults for one pair of graphs, then prints the metrics
     * map to standard output; with empty indexes no query runs and an empty map is printed.
     */
    public void evaluate(URI evalContext, URI experimentContext) throws FileNotFoundException, IOException {
    	try {
        	// check if both contexts are available
            RepositoryConnection con = repository.getConnection();
            boolean containsEvalContext = false;
            boolean containsExperimentContext = false;
			RepositoryResult<Resource> contextIter = con.getContextIDs();
			// The scan stops once both graph names are found; every context ID it visits is echoed
			// to standard error.
			while(contextIter.hasNext() && !(containsEvalContext && containsExperimentContext)) {
				String context = contextIter.next().stringValue();
				System.err.println(context);
				if(context.equals(evalContext.toString())) {
					containsEvalContext = true;
				} else if(context.equals(experimentContext.toString())) {
					containsExperimentContext = true;
				}
			}
			contextIter.close();
			
			// System.exit ends the JVM with status 1 here, before the connection is closed or the
			// repository shut down.
			if(!containsEvalContext) {
				System.err.println("Repository does not contain evalContext: " + evalContext);
				System.exit(1);
			} else if(!containsExperimentContext) {
				System.err.println("Repository does not contain experimentContext: " + experimentContext);
				System.exit(1);
			}
            try {
                String queryString = null;
                InputStream in = null;
                TupleQuery tupleQuery = null;
                TupleQueryResult result = null;

                for(Entry<String, String> e : variablesIndex.entrySet()) {
                	try {
                		in = new FileInputStream(metricsPathBase + e.getValue());
                		queryString = Utils.readStringFromInputStream(in);
                	} finally {
                		if (in != null) in.close();
                	}
                	
                	if(queryString != null) {
                		// Only the first occurrence of each placeholder is filled with the graph
                		// URI; any later occurrence stays in the query text as written.
                		queryString = queryString.replaceFirst("#graph-evaluation#", evalContext.toString());
                    	queryString = queryString.replaceFirst("#graph-experiment#", experimentContext.toString());
                		tupleQuery = con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);
                        result = tupleQuery.evaluate();
                        log.debug(e.getValue() + " query is executed.");
                        // The variable's value is whatever Utils.countResultRows returns for this
                        // result, and the result is closed before the next query runs.
                        variablesResults.put(e.getKey(), Utils.countResultRows(result));
                        result.close();
                	} else {
                		log.error(e.getValue() + " query is not loaded.");
                	}
                	
                }
                
                log.debug("variablesResults: " + variablesResults);
                
            }
            finally {
                // The connection is closed here because the metric step below needs only the
                // integers already collected.
                con.close();
            }
            
            // calculate metrics
            JEP myParser = new JEP();
            for(Entry<String, String> e : metricsIndex.entrySet()) {
            	String expressionString = e.getValue();
            	// Each variable name is replaced as a whole word: with tp=3, "tp2" stays "tp2".
            	for(Entry<String, Integer> e2 : variablesResults.entrySet()) {
            		// With tp=3 and fp=1, the expression tp / (tp + fp) becomes 3 / (3 + 1), which
            		// JEP evaluates to 0.75; Pattern.quote makes any special characters in a
            		// variable name match literally.
            		expressionString = expressionString.replaceAll("\\b" + Pattern.quote(e2.getKey()) + "\\b", Integer.toString(e2.getValue()));
            	}
            	log.debug("expressionString: " + expressionString);
            	myParser.parseExpression(expressionString);
            	double result = myParser.getValue();
            	metricsResults.put(e.getKey(), result);
            }
            
            System.out.println("metricsResults: " + metricsResults);
        }
        catch (OpenRDFException e) {
            e.printStackTrace();
        }
	}
    
	/**
	 * Parses options, picks a repository, loads metrics and graphs, evaluates, and exits with
	 * status 1 on any error.
	 */
	public static void main(String[] args) throws RepositoryException {
		// With no arguments the run uses these paths and, having no server URL, an in-memory
		// repository.
		String[] argsDefault = "-m benchmark/metrics/metrics.conf -g benchmark/example-data/dhla-corpus/evaluation.rdf -e benchmark/example-data/dhla-corpus/results-mg.rdf".split(" ");
    	if(args == null || args.length == 0)
    		args = argsDefault;
    	
		// option letter definitions
		LongOpt[] longOpts = new LongOpt[10];
		longOpts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, '?');
		longOpts[1] = new LongOpt("metrics", LongOpt.REQUIRED_ARGUMENT, null, 'm');
		longOpts[2] = new LongOpt("gold", LongOpt.REQUIRED_ARGUMENT, null, 'g');
		longOpts[3] = new LongOpt("experiment", LongOpt.REQUIRED_ARGUMENT, null, 'e');
		longOpts[4] = new LongOpt("server", LongOpt.OPTIONAL_ARGUMENT, null, 's');
		longOpts[5] = new LongOpt("repository", LongOpt.OPTIONAL_ARGUMENT, null, 'r');
		longOpts[6] = new LongOpt("context", LongOpt.OPTIONAL_ARGUMENT, null, 'c');
		longOpts[7] = new LongOpt("user", LongOpt.OPTIONAL_ARGUMENT, null, 'u');
		longOpts[8] = new LongOpt("password", LongOpt.OPTIONAL_ARGUMENT, null, 'p');
		longOpts[9] = new LongOpt("base-uri", LongOpt.OPTIONAL_ARGUMENT, null, 'b');
		
		// this reads the arguments
		Getopt optionsParse = new Getopt("", args, "?m:g:e:s:r:c:u:p:b:", longOpts);
		
		// option variables
		// command-line arguments
		String metricsPath = null;
		String goldStandardPath = null;
		String experimentPath = null;
		
		String serverURL = null;
		String repositoryName = null;
		String dataDir = null; 
		String contextURIString = null;
		String userName = null;
		String passwordString = null;
		String baseURI = null;
		String[] rdfDocURLStrings = null;
		
		for (int opt = optionsParse.getopt(); opt != -1; opt = optionsParse.getopt()) {
			switch (opt) {
			// Getopt also returns '?' for an unknown option or a missing value, so those print
			// usage too; System.exit does not return, so nothing falls through to the next case.
			case '?':
				printUsage();
				System.exit(1);
			case 'm':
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
			}
		}
		
		Repository repository = null;
		String repositoryType = null;
		// With dataDir null, a server URL selects the remote repository, which needs a repository
		// name and either both a user and a password or neither; otherwise the in-memory store is
		// used.
		if ((serverURL != null) && (dataDir == null)) {
			if (repositoryName == null) {
				System.out.println("No repository specified. Bailing out.");
				printUsage();
				System.exit(1);
			}
			if (userName != null) {
				if (passwordString == null) {
					System.out.println("Password is not specified for user " + userName + ". Bailing out.");
					printUsage();
					System.exit(1);
				}
			}
			else {
				if (passwordString != null) {
					System.out.println("Password is specified, but the user isn't.");
					printUsage();
					System.exit(1);
				}
			}
			repository = RepositoryFactory.createRemote(serverURL, repositoryName, userName, passwordString);
			repositoryType = "http";
		} else {
			if ((serverURL != null) || (dataDir == null)) {
				repository = RepositoryFactory.createInMemory();
				repositoryType = "memory";
			}
		}
		
		if(repository == null) {
			System.err.print("Can not create a repository to work with.");
			System.exit(1);
		}
		
		try {
			Evaluator e = new Evaluator(repository);
			
			// load metrics
			File metrics = new File(metricsPath);
			e.loadMetrics(metrics);
			
			// Remote mode loads nothing. -g and -e must be URLs of graphs already in the server. A
			// bad URL ends the program with status 1.
			if(repositoryType.equals("http")) {
				URI context1 = null;
				URI context2 = null;
				
				try {
					// Each value goes through URL first, so it must use a protocol that
					// java.net.URL knows, and then through toURI, which fails on characters a URI
					// does not allow.
					URL url = new URL(goldStandardPath);
					context1 = url.toURI();
				} catch (Exception ex) {
					ex.printStackTrace();
					System.err.println("Check if URI/URL is valid: " + goldStandardPath);
					System.exit(1);
				}

                try {
                	URL url2 = new URL(experimentPath);
					context2 = url2.toURI();
				} catch (Exception ex) {
					ex.printStackTrace();
					System.err.println("Check if URI/URL is valid: " + experimentPath);
					System.exit(1);
				}
                               
				e.evaluate(context1, context2);
				
			} else if(repositoryType.equals("memory")) {
				File eval = new File(goldStandardPath);
                File experiment = new File(experimentPath);
         
                // The graph name is dummyBaseUri plus the role and the file name, so two files with
                // the same name in different folders go into two graphs.
                URI context1 = new URI(dummyBaseUri + "gold/" + eval.getName());
                URI context2 = new URI(dummyBaseUri + "experiment/" + experiment.getName());
			
                // Graph names join dummyBaseUri, the role and the file name, so evaluation.rdf
                // goes to dummyBaseUri + gold/evaluation.rdf; the role segment keeps gold and
                // experiment graphs apart when both files share a name.
                Add.addRdfFileToRepository(repository, eval, context1);
				Add.addRdfFileToRepository(repository, experiment, context2);
				
                e.evaluate(context1, context2);
				
			} else {
				System.err.print("Unknown repository type.");
				System.exit(1);
			}
		} catch(Throwable ex) {
			System.out.println("Error: " + ex);
			ex.printStackTrace();
			System.exit(1);
		}
		// Reached only when every step above succeeded.
		repository.shutDown();
		System.out.println("Finished.");
	}
	
	/**
	 * Prints help to standard output; main calls it before each exit caused by bad options.
	 */
	private static void printUsage() {
		System.out.println("Usage: Load [OPTIONS] <RDF document URL>+");
		System.out.println("Options:");
		System.out.println("\t--help -? \n\t\t Print this message.");
		System.out.println("\t--server=url -s \n\t\tSesame server URL. Default=http://localhost:8080/openrdf-sesame");
		System.out.println("\t--repository=id -r \n\t\tRepository name. If the repository does not exists, it will be created.");
		System.out.println("\t--context=uri -c \n\t\tOptional context (graph name) to load the data into.");
		System.out.println("\t--user=name -u \n\t\tUser name for the Sesame server.");
		System.out.println("\t--password=string -p \n\t\tPassword for the user on the Sesame server.");
		System.out.println("\t--base-uri=uri -b \n\t\tOptional base URI for the individuals and predicates in the RDF document being loaded.");
	}

}
