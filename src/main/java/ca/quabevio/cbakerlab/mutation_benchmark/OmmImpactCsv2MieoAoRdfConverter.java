/*
 * Turns a tab-separated mutation-impact corpus into one RDF/XML graph. convert reads every row
 * into memory, finds columns by header name and, for each row with a usable Pubmed ID, adds linked
 * resources to a shared Jena model: the article and its PubMed record, point mutations and their
 * combination, the EC-numbered protein variant, the mutation application, and the property change
 * with its reified statement, annotations and a text selector over the impact text. main
 * configures log4j and then calls convert once. The model is written only after every row is
 * processed, so a row that fails to parse stops the run before anything is written.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import au.com.bytecode.opencsv.CSVReader;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class OmmImpactCsv2MieoAoRdfConverter
{
  private final static Logger log = Logger.getLogger(OmmImpactCsv2MieoAoRdfConverter.class);
  /**
   * Passed unchanged to each factory method that takes a schema flag; what it switches is decided
   * inside those factories.
   */
  private static boolean useUriSchema = false;
  
  
  /**
   * The first row must be the header, because every column index is looked up in lines.get(0), so
   * an empty file fails there. Every factory call receives the same model, so all rows end up in a
   * single graph.
   */
  private static void convert(File csvFile, File outputFile) throws IOException, URISyntaxException 
  {
    log.info("Loading corpus from " + csvFile.getName());
    InputStream is = new FileInputStream(csvFile);
    
    // Tab is the delimiter even though the file is named .csv; readAll loads every row before any
    // conversion starts.
    CSVReader reader = new CSVReader(new InputStreamReader(is), '\t');
    List<String[]> lines = reader.readAll();
    reader.close();
    
    // Column order in the file does not matter. A missing column only logs a warning; Start, End
    // and Impact are null-checked later, while the other four indexes are unboxed directly for
    // each row, so rows need those columns.
    Integer documentIdColNum = Utils.columnNumber("Pubmed ID", lines.get(0));
    if (documentIdColNum == null){log.warn( csvFile + " does not have Pubmed ID");}
    Integer proteinIdColNum = Utils.columnNumber("EC Number", lines.get(0));
    if (proteinIdColNum == null){log.warn( csvFile + " does not have EC Number");}
    Integer organismColNum = Utils.columnNumber("Organism", lines.get(0));
    if (organismColNum == null){log.warn( csvFile + " does not have m_residue");}
    Integer mutationColNum = Utils.columnNumber("Mutation", lines.get(0));
    if (mutationColNum == null){log.warn( csvFile + " does not have Mutation");}
    Integer startColNum = Utils.columnNumber("Start", lines.get(0));
    if (startColNum == null){log.warn( csvFile + " does not have Start");}
    Integer endColNum = Utils.columnNumber("End", lines.get(0));
    if (endColNum == null){log.warn( csvFile + " does not have 'End'");}
    Integer impactColNum = Utils.columnNumber("Impact", lines.get(0));
    if (impactColNum == null){log.warn( csvFile + " does not have 'Impact'");}
    
    lines.remove(0);  // first line was the header
    // An optional second row whose first cell contains "Files" lists included files and is
    // dropped, so data starts after it.
    if (!lines.isEmpty() && lines.get(0)[0].contains("Files")){
    	for(String documentId: lines.get(0)){
    		if (documentId.equals("Files:")){
    			
    		}
    	}
    	lines.remove(0); // first line was the list of included files
    }
      
    /*** Initialize model and namespace mappings ***/
    Model model = ModelFactory.createDefaultModel();
    
	// Prefixes only shorten names in the RDF/XML output and add no triples.
	model.setNsPrefix("mieo", "http://cbakerlab.quabevio.ca:8080/ontologies/mutation-impact-extraction-ontology.owl#");
	model.setNsPrefix("sio", "http://semanticscience.org/resource/");
	model.setNsPrefix("lsrn", "http://purl.oclc.org/SADI/LSRN/");
	model.setNsPrefix("str", "http://nlp2rdf.lod2.eu/schema/string/");
	model.setNsPrefix("foaf", "http://xmlns.com/foaf/0.1/");
    model.setNsPrefix("ao", "http://purl.org/ao/");
    model.setNsPrefix("aos", "http://purl.org/ao/selectors/");
    model.setNsPrefix("aot", "http://purl.org/ao/types/");
    model.setNsPrefix("aof", "http://purl.org/ao/foaf/");
    model.setNsPrefix("pav", "http://purl.org/pav/");
	model.setNsPrefix("go", "http://purl.org/obo/owl/GO#");

    for ( String[] line : lines )
    {
        // Null rows and rows with at most one cell are skipped with a warning instead of being
        // indexed.
        if (line == null||line.length <= 1||line.equals(" ")){
          log.warn("Empty line in "+csvFile.getName());
          continue;
        } 
        
        String documentId = line[documentIdColNum].trim(); 
        String proteinIds = line[proteinIdColNum].trim();
        String organism = null; if (line[organismColNum] != null && !line[organismColNum].equals("") && !line[organismColNum].equals(" ")){organism = line[organismColNum].trim();}
        // Combined mutations are slash-separated, so "A12G/K45R" yields two entries. A blank cell
        // counts as "na".
        String[] mutations = {"na"}; if (line[mutationColNum] != null && !line[mutationColNum].equals("") && ! line[mutationColNum].equals(" ")){mutations = line[mutationColNum].trim().split("/");}
        // Offsets default to 0 when the column is missing or the cell is blank; non-numeric text
        // throws NumberFormatException and ends the whole conversion.
        long start = 0; if ((startColNum != null)&&(line[startColNum] != null) && (!line[startColNum].equals("") && (!line[startColNum].equals(" ")))){start = Long.parseLong(line[startColNum].trim());}
        long end = 0; if ((endColNum != null)&&(line[endColNum] != null) && (!line[endColNum].equals("") && (!line[endColNum].equals(" ")))){end = Long.parseLong(line[endColNum].trim());}
        // Impact stays null only when the column is missing; a present blank cell gives an empty
        // string.
        String impact = null; if (impactColNum != null){impact = line[impactColNum].trim();}
        
        // Rows whose ID is blank, "Not Available" or "N/A" add nothing to the model.
        if (documentId.equals("")||documentId.equals("Not Available")||documentId.equals("N/A")){continue;}
        
        
        /*** Stuff for creating the sentence-level, sio:article subject reference ***/ 
        log.debug(""); 
        log.debug("documentId: "+documentId);
        log.debug("proteinId: "+proteinIds);
        log.debug("mutations: "+Arrays.asList(mutations));
        log.debug("start-end: "+start+"-"+end);
        if (impact != null) { log.debug("text: "+ impact.replace("\n", " ")); }
        
        // The article is the hub of the row: each resource made below is attached to it through
        // refersTo, an annotation, or both.
        Resource document = MieoModelResourceFactory.createSioArticleResource(documentId, model, useUriSchema);
        { 
        	Resource foafDocumentClass = model.createResource(Vocab.foafDocument.toString());
        	document.addProperty(Vocab.type, foafDocumentClass);
        }
        
        { 
        	Resource pubmed_record = MieoModelResourceFactory.createPubMedRecordResource(documentId, model);
            document.addProperty(Vocab.isSubjectOf, pubmed_record);
        }
        
        /*** Create the mutation instances referred to by the sio:article instance ***/
        Resource combined_mutation = null;
        List<Resource> singleMutationResources = new ArrayList<Resource>();
        // Only the first entry is tested, so a blank cell or "NA" takes this branch: a timestamped
        // combined-change instance stands in for parsed mutations and parseWNMFormat is never
        // called.
        if (mutations[0].equalsIgnoreCase("na")){ 
        	combined_mutation = Utils.createTimestampedInstance(Vocab.CombinedAminoAcidSequenceChange, model);
            document.addProperty(Vocab.refersTo, combined_mutation);
            AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation),	model);
        } else {
	        // Each slash-separated entry becomes its own point mutation, collected so the combined
	        // mutation built after the loop can group them.
	        for ( String mutation: mutations){
	          /*** Stuff for creating the mutation instances denoted by this sio:article instance ***/           
	          String[] parsedMutation = Utils.parseWNMFormat(mutation);        
	          // Only the first character of each residue field is used, and the position must
	          // parse as an int or the run stops.
	          char wtResidue = parsedMutation[0].charAt(0);
	          int position = Integer.parseInt(parsedMutation[1]);
	          char mResidue = parsedMutation[2].charAt(0);      
	                  
	          Resource singular_mutation = MieoModelResourceFactory.createSingularPointMutationResource(wtResidue, mResidue, position, model, useUriSchema); 
	          singleMutationResources.add(singular_mutation);
	          document.addProperty(Vocab.refersTo, singular_mutation); 
	          
	          Resource singular_mutation1_denotation = MieoModelResourceFactory.createSingularPointMutationDenotationResource(wtResidue, mResidue, position, model);
	          singular_mutation1_denotation.addProperty(Vocab.type, Vocab.SingularMutationDenotation_OneLetterFormat);
	          // The one-letter denotation is rebuilt from the parts, so 'A', 12 and 'G' give the
	          // value "A12G".
	          singular_mutation1_denotation.addProperty(Vocab.hasValue, wtResidue + Integer.toString(position) + mResidue);
	          
	          singular_mutation.addProperty(Vocab.isDenotedBy, singular_mutation1_denotation);
	        } 
	        // Built after the loop because it needs the full list; a row with one mutation passes
	        // a one-element list.
	        combined_mutation = MieoModelResourceFactory.createCombinedMutationResource(singleMutationResources, model, useUriSchema);
	        combined_mutation.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
	        document.addProperty(Vocab.refersTo, combined_mutation);
	        AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation),	model);
        }
        
        /*** Create the target protein variant instance ***/
        {
            // The EC Number cell is passed whole to both factories without being split.
            Resource ec_record = MieoModelResourceFactory.createEcRecordResource(proteinIds, model); 
            Resource protein = MieoModelResourceFactory.createProteinVariantResource(proteinIds, model, useUriSchema);
            protein.addProperty(Vocab.isSubjectOf, ec_record);
            document.addProperty(Vocab.refersTo, protein);
            AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein),	model);
        
        
	        /*** Create the mutation application instance ***/ 
	        //TODO double check whether this is correct
            Resource mutation_application = MieoModelResourceFactory.createMutationApplicationResource(combined_mutation, protein, model, useUriSchema);
	        document.addProperty(Vocab.refersTo, mutation_application);
            AOModelResourceFactory.createAnnotationResource(document, Arrays.asList( mutation_application), model);
        	
        	{/*** Create the property change instance  ***/
		      Resource property_change = MieoModelResourceFactory.createProteinPropertyChangeResource(model);
		      document.addProperty(Vocab.refersTo, property_change);
		      // The direct causesChange link and the reified statement made next describe the same
		      // fact, which lets the statement carry its own annotation.
		      mutation_application.addProperty(Vocab.mutationApplicationCausesChange, property_change);
		      
              Resource statement_of_mutation_effect = MieoModelPropertyReificator.reifyMutationApplicationCausesChange(mutation_application, property_change, model);
              document.addProperty(Vocab.refersTo, statement_of_mutation_effect);
              
              AOModelResourceFactory.createAnnotationResource(document, Arrays.asList( statement_of_mutation_effect), model);
              
              // The property is derived from the protein resource, tying the change to the same
              // protein variant.
              Resource protein_property = MieoModelResourceFactory.createProteinPropertyResourceByProtein(protein, model, useUriSchema); 
              property_change.addProperty(Vocab.propertyChangeAppliesTo, protein_property);
		      
              // This annotation is kept because the selector made next points to it; the selector
              // gets the impact text, start and a length of end minus start, so Start 120 and End
              // 185 give 65, and blank offsets give 0.
              Resource proteinPropertyChangeAnn = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(property_change), model);
			  
			  /* SINGLETON TRIPLES */
			  Resource proteinPropertyChangeTextSelector = AOModelResourceFactory.createOffsetRangeTextSelectorResource(document, Arrays.asList(proteinPropertyChangeAnn), impact, start, end-start, model);
			  proteinPropertyChangeTextSelector.addProperty(Vocab.type, Vocab.stringStr);	
        	}
		}
    }
    
    /*** Write the model instance generated by the conversion procedure ***/
    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
    // Written once after all rows; no encoding is given, so the platform default charset is used.
    model.write(out, "RDF/XML");
    // Closing flushes the buffered writer; without it the tail of the RDF/XML could be lost.
    out.close();
    log.info(csvFile+" loaded.");
  }
  

  public static void main(String[] args) throws Exception{
    // log4j is configured from the classpath first, then from log4j.properties in the working
    // directory; with neither, only a message is printed and logging stays unconfigured.
    URL log4jResource = log.getClass().getClassLoader().getResource("log4j.properties");
    boolean exists = log4jResource != null;
    boolean exists2 = new File("log4j.properties").exists();
    if (exists) {PropertyConfigurator.configure(log.getClass().getClassLoader().getResource("log4j.properties"));
    } else if (exists2) {PropertyConfigurator.configure("log4j.properties");
    } else {System.out.println("Could not find log4j.properties. log4j is not configured yet.");}
    
    // Any argument count other than two falls back to the example corpus paths, resolved against
    // the working directory.
    if (args.length != 2){
      System.out.println(" ");
      convert(new File("benchmark/example-data/omm-corpus/impact.csv"), new File("benchmark/example-data/omm-corpus/impact.rdf"));
      System.out.println("Finished.");
    } else { 
      // args[0] is the tab-separated input and args[1] the RDF/XML output, which is overwritten if
      // it exists.
      convert(new File(args[0]), new File(args[1]));
      System.out.println("Finished.");
    }
  }
}
