/*
 * Aligns text fragments from two named graphs in a Sesame repository by substring similarity.
 * Unless simulating, it records each accepted pair as a new StringSimilarity node.
 * getDataFromGraph runs a SPARQL query, loaded from the classpath, against one context and groups
 * the rows by document id. Each align method fetches both graphs this way and compares only
 * fragments of documents present in both. It collects pairs scoring above the threshold in a score
 * table, then writes the whole table over one connection. alignAllMatch keeps every pair above the
 * threshold, while align and alignOpt keep only each fragment's best match and take that match out
 * of later comparisons.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import ca.quabevio.cbakerlab.nlp_alignment.SubstringSimilarityScorer;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.openrdf.OpenRDFException;
import org.openrdf.model.Literal;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.vocabulary.RDF;
import org.openrdf.query.BindingSet;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;

public class SimilarStringAligner {
	private static final Logger log = Logger.getLogger(SimilarStringAligner.class);	
	
	/**
	 * Scores every fragment of a shared document in graph 1 against every fragment of the same
	 * document in graph 2, so n and m fragments cost n*m maxMatch calls. One fragment can end up
	 * in several pairs. Newlines are stripped before scoring, but case is kept, unlike in align. A
	 * pair is kept only when its score is strictly greater than THRESHOLD.
	 */
	public void alignAllMatch(Repository repository, String context1, String context2, double THRESHOLD, boolean simulateMode) throws URISyntaxException, IOException{
		int numberOfSimilarStrings = 0;
		SubstringSimilarityScorer scorer = new SubstringSimilarityScorer();
		Map<String, List<String[]>> graph1Data = getDataFromGraph(repository, context1);
		Map<String, List<String[]>> graph2Data = getDataFromGraph(repository, context2);		
		log.debug("1 ###############################################################\n");
		log.debug("Context 1: " + context1);
		log.debug("graph1Data: " + tableAsString(graph1Data));
		log.debug("Context 2: " + context2);
		log.debug("graph2Data: " + tableAsString(graph2Data));
		log.debug("2 ###############################################################\n");
		
		//  pairs - key: URIs of similar substrings, value: score
		Map<String[], Float> scoreTable = new HashMap<String[], Float>();
		for(Map.Entry<String, List<String[]>> document : graph1Data.entrySet()){
			String document_id = document.getKey();
			// The outer loop walks graph 1 only, so documents found only in graph 2 are never
			// visited, and documents found only in graph 1 are logged and skipped.
			if(!graph2Data.containsKey(document_id)){
				log.info("No relevant data from document " + document_id);
				continue;
			}
			log.info("Document: " + document_id + " #####################################");
			List<String[]> data1 = document.getValue();
			List<String[]> data2 = graph2Data.get(document_id);					
			for(String[] e1 : data1){												
				// Each row is laid out as start, end, selector resource, text, in the order
				// getDataFromGraph builds it.
				String resource = e1[2];
				String string = e1[3];				
				for(String[] e2 : data2){						
					String resource2 = e2[2];
					String string2 = e2[3];
					float score = scorer.maxMatch(string.replaceAll("\n", ""), string2.replaceAll("\n", ""));					
					if(score > THRESHOLD){
						log.info("s1: " + e1[0] + "-" + e1[1] + " " + string.replaceAll("\n", ""));
						log.info("s2: " + e2[0] + "-" + e2[1] + " " + string2.replaceAll("\n", ""));
						log.info("score: " + score);													
						// The keys are String arrays, which hash by identity, so every accepted
						// pair becomes its own entry even when the same two resources recur.
						scoreTable.put(new String[]{resource, resource2}, score);
						numberOfSimilarStrings++;							
					}
				}
			}					
		}
		log.info("Number of similar substring pairs: " + numberOfSimilarStrings);
		// In simulate mode nothing is written, and the log lines above are the only result.
		if(!simulateMode){
			ValueFactory f = repository.getValueFactory();		
			try {
				RepositoryConnection con = repository.getConnection();
				try {
				    for(Map.Entry<String[], Float> e : scoreTable.entrySet()){				    	
				    	URI r1 = f.createURI(e.getKey()[0]); 
				    	URI r2 = f.createURI(e.getKey()[1]);
				    	URI stringSimilarityClass = f.createURI(Vocab.StringSimilarity.toString());
				    	// A new node is created for each pair from the StringSimilarity term. Both
				    	// matched resources point to it through hasAttribute, and it carries the
				    	// score through hasValue.
				    	URI stringSimilarity = f.createURI(Utils.createTimestampedUri(Vocab.StringSimilarity));
				    	URI hasAttributeProp = f.createURI(Vocab.hasAttribute.toString());
				    	URI hasValueProp = f.createURI(Vocab.hasValue.toString());		    	
				    	Literal score = f.createLiteral(e.getValue().floatValue());
				    	con.add(stringSimilarity, RDF.TYPE, stringSimilarityClass);
				    	con.add(r1, hasAttributeProp, stringSimilarity);
				    	con.add(r2, hasAttributeProp, stringSimilarity);
				    	con.add(stringSimilarity, hasValueProp, score);		        
				    }
				} finally {
				    // The connection is closed even when an add fails part way through the table.
				    con.close();
				}
			} catch (OpenRDFException e) {		
				// Repository errors are thrown on, so the caller can tell the writes failed.
				throw new IOException(e);
			}
		}
	}
	
	/**
	 * Greedy one-to-one matching on lowercased text. Each graph 1 fragment, in list order, takes
	 * the remaining graph 2 fragment with the highest score. Because the comparison is strict, the
	 * first of two equal scores wins. For example, if fragment A scores 0.90 against B1 and 0.95
	 * against B2 with a threshold of 0.83, A is paired with B2 and B2 is removed, so the next
	 * fragment can only be matched with B1. Results therefore depend on fragment order.
	 */
	public void align(Repository repository, String context1, String context2, double THRESHOLD, boolean simulateMode) throws URISyntaxException, IOException{
		int numberOfSimilarStrings = 0;
		SubstringSimilarityScorer scorer = new SubstringSimilarityScorer();
		Map<String, List<String[]>> graph1Data = getDataFromGraph(repository, context1);
		Map<String, List<String[]>> graph2Data = getDataFromGraph(repository, context2);		
		log.debug("1 ###############################################################\n");		
		log.debug("2 ###############################################################\n");
		
		//  pairs - key: URIs of similar substrings, value: score
		Map<String[], Float> scoreTable = new HashMap<String[], Float>();
		for(Map.Entry<String, List<String[]>> document : graph1Data.entrySet()){
			String document_id = document.getKey();
			if(!graph2Data.containsKey(document_id)){
				log.info("No relevant data from document " + document_id);
				continue;
			}
			log.info("Document: " + document_id + " #####################################");
			List<String[]> data1 = document.getValue();
			List<String[]> data2 = graph2Data.get(document_id);
			// Copies the rows into a separate mutable outer list so that matched candidates can be
			// removed without touching graph2Data. Each inner list is a fixed-size view over the
			// original array.
			List<List<String>> data2_2 = new ArrayList<List<String>>();
			for(String[] e2 : data2){
				data2_2.add(Arrays.asList(e2));
			}
			for(String[] e1 : data1){												
				String resource = e1[2];
				String string = e1[3].toLowerCase();				
				// Starting from 0 means a candidate must score above zero to be chosen. If none
				// does, bestCandidate_2 stays null and bestScore stays 0, so a threshold of zero
				// or more leaves the fragment unmatched.
				float bestScore = 0.0f;
				String[] bestCandidate = null;
				List<String> bestCandidate_2 = null;
				for(List<String> e2 : data2_2){					
					String string2 = e2.get(3).toLowerCase();
					float score = scorer.maxMatch(string.replaceAll("\n", ""), string2.replaceAll("\n", ""));
					if(score > bestScore){
						bestCandidate_2 = e2;
						bestScore = score;
					}
				}
				if(bestScore > THRESHOLD){
					log.info("s1: " + e1[0] + "-" + e1[1] + " " + string.toLowerCase().replaceAll("\n", ""));												
					log.info("s2: " + bestCandidate_2.get(0) + "-" + bestCandidate_2.get(1) + " " + bestCandidate_2.get(3).toLowerCase().replaceAll("\n", ""));
					log.info("score: " + bestScore);
					log.info("---------------------------------------------------------------------------");
					scoreTable.put(new String[]{resource, bestCandidate_2.get(2)}, bestScore);
					// remove compares lists by content, so among rows with identical contents the
					// first one still in the list is the one removed.
					data2_2.remove(bestCandidate_2);
					numberOfSimilarStrings++;
				}		
			}					
		}
		log.info("Number of similar substring pairs: " + numberOfSimilarStrings);
		if(!simulateMode){
			ValueFactory f = repository.getValueFactory();		
			try {
				RepositoryConnection con = repository.getConnection();
				try {
				    for(Map.Entry<String[], Float> e : scoreTable.entrySet()){				    	
				    	URI r1 = f.createURI(e.getKey()[0]); 
				    	URI r2 = f.createURI(e.getKey()[1]);
				    	URI stringSimilarityClass = f.createURI(Vocab.StringSimilarity.toString());
				    	URI stringSimilarity = f.createURI(Utils.createTimestampedUri(Vocab.StringSimilarity));
				    	URI hasAttributeProp = f.createURI(Vocab.hasAttribute.toString());
				    	URI hasValueProp = f.createURI(Vocab.hasValue.toString());		    	
				    	Literal score = f.createLiteral(e.getValue().floatValue());
				    	con.add(stringSimilarity, RDF.TYPE, stringSimilarityClass);
				    	con.add(r1, hasAttributeProp, stringSimilarity);
				    	con.add(r2, hasAttributeProp, stringSimilarity);
				    	con.add(stringSimilarity, hasValueProp, score);		        
				    }
				} finally {
				    con.close();
				}
			} catch (OpenRDFException e) {		
				throw new IOException(e);
			}
		}
	}
	
	/**
	 * Works like align, but also logs the best match of every fragment whose best score exceeds
	 * the fixed value 65.0, whether or not that match passes THRESHOLD. A match that clears both
	 * limits is logged twice.
	 */
	public void alignOpt(Repository repository, String context1, String context2, double THRESHOLD, boolean simulateMode) throws URISyntaxException, IOException{
		int numberOfSimilarStrings = 0;
		SubstringSimilarityScorer scorer = new SubstringSimilarityScorer();
		Map<String, List<String[]>> graph1Data = getDataFromGraph(repository, context1);
		Map<String, List<String[]>> graph2Data = getDataFromGraph(repository, context2);		
		log.debug("1 ###############################################################\n");		
		log.debug("2 ###############################################################\n");
		
		//  pairs - key: URIs of similar substrings, value: score
		Map<String[], Float> scoreTable = new HashMap<String[], Float>();
		for(Map.Entry<String, List<String[]>> document : graph1Data.entrySet()){
			String document_id = document.getKey();
			if(!graph2Data.containsKey(document_id)){
				log.info("No relevant data from document " + document_id);
				continue;
			}
			log.info("Document: " + document_id + " #####################################");
			List<String[]> data1 = document.getValue();
			List<String[]> data2 = graph2Data.get(document_id);
			List<List<String>> data2_2 = new ArrayList<List<String>>();
			for(String[] e2 : data2){
				data2_2.add(Arrays.asList(e2));
			}
			for(String[] e1 : data1){												
				String resource = e1[2];
				String string = e1[3].toLowerCase();				
				float bestScore = 0.0f;
				String[] bestCandidate = null;
				List<String> bestCandidate_2 = null;
				for(List<String> e2 : data2_2){					
					String string2 = e2.get(3).toLowerCase();
					float score = scorer.maxMatch(string.replaceAll("\n", ""), string2.replaceAll("\n", ""));
					if(score > bestScore){
						bestCandidate_2 = e2;
						bestScore = score;
					}
				}					
				if(bestScore > 65.0f){
					log.info("s1: " + e1[0] + "-" + e1[1] + " " + string.toLowerCase().replaceAll("\n", ""));												
					log.info("s2: " + bestCandidate_2.get(0) + "-" + bestCandidate_2.get(1) + " " + bestCandidate_2.get(3).toLowerCase().replaceAll("\n", ""));
					log.info("score: " + bestScore);
					log.info("------------------------------------------------------------------");					
				}
				
				if(bestScore > THRESHOLD){
					log.info("s1: " + e1[0] + "-" + e1[1] + " " + string.toLowerCase().replaceAll("\n", ""));												
					log.info("s2: " + bestCandidate_2.get(0) + "-" + bestCandidate_2.get(1) + " " + bestCandidate_2.get(3).toLowerCase().replaceAll("\n", ""));
					log.info("score: " + bestScore);
					scoreTable.put(new String[]{resource, bestCandidate_2.get(2)}, bestScore);
					data2_2.remove(bestCandidate_2);
					numberOfSimilarStrings++;
				}		
			}					
		}
		log.info("Number of similar substring pairs: " + numberOfSimilarStrings);
		if(!simulateMode){
			ValueFactory f = repository.getValueFactory();		
			try {
				RepositoryConnection con = repository.getConnection();
				try {
				    for(Map.Entry<String[], Float> e : scoreTable.entrySet()){				    	
				    	URI r1 = f.createURI(e.getKey()[0]); 
				    	URI r2 = f.createURI(e.getKey()[1]);
				    	URI stringSimilarityClass = f.createURI(Vocab.StringSimilarity.toString());
				    	URI stringSimilarity = f.createURI(Utils.createTimestampedUri(Vocab.StringSimilarity));
				    	URI hasAttributeProp = f.createURI(Vocab.hasAttribute.toString());
				    	URI hasValueProp = f.createURI(Vocab.hasValue.toString());		    	
				    	Literal score = f.createLiteral(e.getValue().floatValue());
				    	con.add(stringSimilarity, RDF.TYPE, stringSimilarityClass);
				    	con.add(r1, hasAttributeProp, stringSimilarity);
				    	con.add(r2, hasAttributeProp, stringSimilarity);
				    	con.add(stringSimilarity, hasValueProp, score);		        
				    }
				} finally {
				    con.close();
				}
			} catch (OpenRDFException e) {		
				throw new IOException(e);
			}
		}
	}
	
	/**
	 * Returns the query rows of one context, keyed by the pubmed_id binding. The TreeMap makes the
	 * align methods visit documents in sorted id order. Each value holds the start, end, selector
	 * and text arrays in query result order.
	 */
	private Map<String, List<String[]>> getDataFromGraph(Repository repository, String context) throws URISyntaxException, IOException{
		Map<String, List<String[]>> graphData = new TreeMap<String, List<String[]>>();
		String queryString = null;				
		InputStream in = null;
	    try {
			in = this.getClass().getResourceAsStream("/queries/sim-string-aligner-impacts.rq");
			// If loading the query fails, the exception is only printed and queryString keeps its
			// earlier value.
			queryString = Utils.readStringFromInputStream(in);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }finally {
			in.close();		
	    }
		try {
			RepositoryConnection con = repository.getConnection();
			try {
				TupleQuery tupleQuery = null;
				TupleQueryResult result = null;							
				// Only the first #context# placeholder is replaced. replaceFirst treats the
				// context as a regex replacement string, so a '$' or '\' in it is interpreted
				// rather than copied.
				queryString = queryString.replaceFirst("#context#", context);	
				tupleQuery = con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);
				result = tupleQuery.evaluate();
				log.info("Context: "+context+". Query is executed.");
				log.info("Query: " + queryString);
				try {						
					int numberOfResults = 0;
					while (result.hasNext()){
						numberOfResults++;
						BindingSet bindingSet = result.next();
					    Value document_id = bindingSet.getValue("pubmed_id");
					    Value textSelector = bindingSet.getValue("text_selector");
					    Value text = bindingSet.getValue("text");
					    Value start = bindingSet.getValue("start");
					    Value end = bindingSet.getValue("end");
					    // Unbound offsets default to -2 and -1, so logs show fragments without
					    // positions as "-2--1".
					    long startl = -2L;
					    long endl = -1L;
					    if(start != null)
					    	startl = ((Integer)XSDDatatype.XSDlong.parse(start.stringValue())).intValue();
					    if(end != null)
					    	endl = ((Integer)XSDDatatype.XSDlong.parse(end.stringValue())).intValue();
					    // The position of each field in this array is what the align methods and
					    // tableAsString rely on when they read indexes 0 to 3.
					    String[] array = new String[]{Long.toString(startl), Long.toString(endl), textSelector.toString(), text.stringValue()};					
					    // Rows of a new document start a fresh list, and later rows for the same
					    // document are appended to it.
					    if(graphData.containsKey(document_id.stringValue())){					    	
					    	List<String[]> list = graphData.get(document_id.stringValue());
							list.add(array);
					    }
					    else{
					    	List<String[]> list = new ArrayList<String[]>();
					    	list.add(array);
					    	graphData.put(document_id.stringValue(), list);
					    }	
					}
					log.debug("Number of query results: " + numberOfResults);
				} finally {
					// The result is closed before the connection, in the reverse order of opening.
					result.close();
				}
			} finally {
				con.close();
			}
		} catch (OpenRDFException e) {		
			// a query failure ends the alignment
			throw new IOException(e);
		}
		return graphData;
	}
	
	/**
	 * Formats each scored pair as three lines: both resources, then the score.
	 */
	private String scoreTableAsString(Map<String[], Float> scoreTable){		
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String[], Float> entry : scoreTable.entrySet()){
			String[] strings = entry.getKey();
			sb.append("s1: " + strings[0] + "\n");
    		sb.append("s2: " + strings[1] + "\n");     		
    		sb.append("score: " + entry.getValue() + "\n");
		}
		return sb.toString();
	}
	
	/**
	 * Writes each document id on its own line. Under it, each row gets a position and selector
	 * line followed by its text with newlines removed; alignAllMatch uses this for debug logging.
	 */
	private String tableAsString(Map<String, List<String[]>> graph1Data){
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, List<String[]>> document : graph1Data.entrySet()){
			String document_id = document.getKey();			
			sb.append(document_id + "\n");			
			List<String[]> data1 = document.getValue();						
			for(String[] s : data1){
				sb.append(s[0] + "-" + s[1] + " " + s[2] + "\n");
				sb.append("text: " + s[3].replaceAll("\n", "")+ "\n");  
			}
		}
		return sb.toString();
	}
	
}
