package ca.quabevio.cbakerlab.mutation_benchmark;

import au.com.bytecode.opencsv.CSVReader;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.ResourceUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.ws.rs.core.UriBuilder;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Each line in the input (tab-separated) CSV file should contain the following columns:
 * - document_id: PubMed ID of the article describing the mutation
 * - uniprot_id: UniProt id(s) of the mutated protein(s)
 * - wt_residue: wild-type residue [char]
 * - position: position in the sequence [int]
 * - m_residue: mutated residue [char]
 * - property_id: GO id of the protein property
 * - direction: direction of the property change
 * - text: impact text
 * Optional columns: coordinate_offset, mutation_id, mutation_type
 * 
 * We convert it to semantic records in the MIEO and AO formats and write them as RDF/XML.
 */

public class MieoCsv2MieoAoRdfConverter {

	private final static Logger log = Logger.getLogger(MieoCsv2MieoAoRdfConverter.class);
	private static boolean useUriSchema;

	
	private static void convert(File csvFile, File outputFile) throws IOException, URISyntaxException{
	
		// counters and string arrays are for debugging purposes
		Map<String,Integer> proteinid_duplicates = new HashMap<String, Integer>();
		Set<String> uniprot_ids = new HashSet<String>();
		Map<String,Integer> documentid_duplicates = new HashMap<String, Integer>();
		int counter = 0;
		
		log.info("Loading corpus from " + csvFile.getName());

		// read all lines of the file
		InputStream stream = new FileInputStream(csvFile);
		CSVReader csvReader = new CSVReader(new InputStreamReader(stream), '\t');  // use tab as separator
		List<String[]> lines = csvReader.readAll();
		csvReader.close();
		
		// parse the header
		Integer documentIdColNum = Utils.columnNumber("document_id", lines.get(0));
		if (documentIdColNum == null){
			log.warn( csvFile +" does not have document_id");
		}
		
		Integer proteinIdColNum = Utils.columnNumber("uniprot_id", lines.get(0));
		if (proteinIdColNum == null){
			log.warn( csvFile + " does not have uniprot_id");
		}
		
		Integer wtResidueColNum = Utils.columnNumber("wt_residue", lines.get(0));
		if (wtResidueColNum == null){
			log.warn(csvFile + " does not have wt_residue");
		}
		
		Integer mPositionColNum = Utils.columnNumber("position", lines.get(0));
		if (mPositionColNum == null){
			log.warn( csvFile + " does not have 'position'");
		}
		
		Integer mResidueColNum = Utils.columnNumber("m_residue", lines.get(0));
		if (mResidueColNum == null){
			log.warn(csvFile + " does not have m_residue");
		}
		
		Integer offsetColNum = Utils.columnNumber("coordinate_offset", lines.get(0));
		if (offsetColNum == null){
			log.warn(csvFile + " does not have coordinate_offset");
		}
		
		
		Integer propertyIdColNum = Utils.columnNumber("property_id", lines.get(0));
		if (propertyIdColNum == null){
			log.warn(csvFile + " does not have property_id");
		}
		
		Integer directionColNum = Utils.columnNumber("direction", lines.get(0));
		if (directionColNum == null){
			log.warn(csvFile + " does not have 'direction'");
		}
		
		Integer textColNum = Utils.columnNumber("text", lines.get(0));
		if (textColNum == null){
			log.warn(csvFile + " does not have 'text'");
		}
		
		Integer mutationIdColNum = Utils.columnNumber("mutation_id", lines.get(0));
		if (mutationIdColNum == null){
			log.warn(csvFile + " does not have mutation_id");
		}
		
		Integer mutationTypeColNum = Utils.columnNumber("mutation_type", lines.get(0));
		if (mutationTypeColNum == null){
			log.warn(csvFile + " does not have mutation_type");
		}

		// From here on, index 0 is the first data row.
		lines.remove(0);  // drop the header line
		

		// skip a "Files" line directly after the header
		if (!lines.isEmpty() && lines.get(0)[0].contains("Files")){
			for (String documentId: lines.get(0)){
				if(documentId.equals("Files:")){	
				}
			}
			lines.remove(0);
		}
				
		// RDF model
		Model model = ModelFactory.createDefaultModel();
		model.setNsPrefix("mieo", "http://ontology-host.example:8080/ontologies/mutation-impact-extraction-ontology.owl#");
        model.setNsPrefix("sio","http://semanticscience.org/resource/");
        model.setNsPrefix("lsrn","http://purl.oclc.org/SADI/LSRN/");
        model.setNsPrefix("str","http://nlp2rdf.lod2.eu/schema/string/");
        model.setNsPrefix("foaf", "http://xmlns.com/foaf/0.1/");
        model.setNsPrefix("ao","http://purl.org/ao/");
        model.setNsPrefix("aos","http://purl.org/ao/selectors/");
        model.setNsPrefix("aot","http://purl.org/ao/types/");
        model.setNsPrefix("aof","http://purl.org/ao/foaf/");
        model.setNsPrefix("pav","http://purl.org/pav/");
        model.setNsPrefix("go", "http://purl.org/obo/owl/GO#");

        // stats
		int numberOfNewEntries = 0;
		int numberOfLines = 0;
		
		// parse the csv file line by line and enter the RDF triples into the model 
		int lineNumber = 1;
		for (String[] line: lines){
		
			// empty line at the end of CSV file? 
			lineNumber++;
			// A blank line comes back from CSVReader as a single field, which the length check
			// catches. Rows shorter than the header still reach the column lookups below and
			// throw.
			if ((line == null)	 || (line.length <= 1) || (line.equals(" ")) ) {
				log.warn("Empty line in " + csvFile.getName());
				continue;
			}
			
			// reset things from the last line
			String documentId;
			String proteinIds;
			char wtResidue = '\0';
			int position=0;
			char mResidue = '\0';
			int offset=0;
			int mutationId=0;
			String mutationType=null;
			String property=null;
			String direction=null;
			String  text=null;
			
			// start parsing current line
			
			// must-have columns
			documentId = line[documentIdColNum].trim();
			proteinIds = line[proteinIdColNum].trim();

			if(line[wtResidueColNum] != null &&  !line[wtResidueColNum].equals("") && !line[wtResidueColNum].equals(" ")) {
				// Only the first character is kept, so "Ala" becomes 'A'; an empty or single-space
				// cell leaves '\0', which is left out of the denotation value.
				wtResidue =   line[wtResidueColNum].trim().toCharArray()[0];    
			}
			
			// mutation and mutation id might be absent
			if(line[mPositionColNum] != null &&  !line[mPositionColNum].equals("") && !line[mPositionColNum].equals(" ")) {
				// A value that is not an integer throws NumberFormatException and aborts the whole
				// file, not just this line.
				position = Integer.parseInt( line[mPositionColNum].trim());
			}
			
			if(line[mResidueColNum] != null &&  !line[mResidueColNum].equals("") && !line[mResidueColNum].equals(" ")) {
				// skip lines whose mutated residue is longer than one letter
				if (line[mResidueColNum].trim().length() > 1){
					continue;
				}
				mResidue =  line[mResidueColNum].trim().toCharArray()[0];  
			}
			
			// offset may be absent
			if (offsetColNum != null){
				if(line[offsetColNum] != null &&  !line[offsetColNum].equals("") && !line[offsetColNum].equals(" ")) {
					offset = Integer.parseInt(line[offsetColNum].trim());
				}
			}
			
			// mutation id may be absent
			if (mutationIdColNum != null){
				if(line[mutationIdColNum] != null &&  !line[mutationIdColNum].equals("") && !line[mutationIdColNum].equals(" ")) {
					 mutationId = Integer.parseInt(line[mutationIdColNum].trim());
				}
			}
			
			if (mutationTypeColNum != null){
				if(line[mutationTypeColNum] != null 
						&& !line[mutationTypeColNum].equals("") 
						&& !line[mutationTypeColNum].equals(" ")) 
				{
					mutationType =  line[mutationTypeColNum].trim();
					
				}
			}
			
			// property might be absent in some lines?
			if (propertyIdColNum != null){
				if(line[propertyIdColNum] != null &&  !line[propertyIdColNum].equals("") && !line[propertyIdColNum].equals(" ")) {
					// Turns "GO:0000001" into "GO_0000001" so it can follow the GO namespace in a
					// resource URI.
					property =  line[propertyIdColNum].trim().replaceAll("GO:", "GO_");
				}
			}
			// same with direction
			if (directionColNum != null){
				if(line[directionColNum] != null &&  !line[directionColNum].equals("") && !line[directionColNum].equals(" ")) {
					direction =  line[directionColNum].trim();
				}
			}
			
			// text might be absent
			if (textColNum != null){
					// Read whenever the column exists, so text can be empty; it is only checked
					// before the text selector is created.
					text =   line[textColNum].trim();
			}	
			
			// something is wrong with this line
			if(documentId.equals("") || documentId.equals("Not Available") || documentId.equals("N/A")) {
				System.out.println("WRONG LINE: " + Arrays.asList(line));
				continue;
			}
			
			log.debug("documentId: " + documentId);
			log.debug("proteinId: " + proteinIds);
			log.debug("mutation: " + wtResidue + position + mResidue);
			log.debug("property: " + property);
			log.debug("direction: " + direction);
			
			if(text != null)
				log.debug("text: " + text.replace("\n", " "));
			
			log.debug("mutationId: " + mutationId);
			log.debug("mutationType: " + mutationType);
			
			// create Article resource
			Resource document = MieoModelResourceFactory.createSioArticleResource(documentId, model,useUriSchema);
		

			// create foaf:Document based on the sio:Article resource
			Resource foafDocumentClass = model.createResource(Vocab.foafDocument.toString());
			document.addProperty(Vocab.type, foafDocumentClass);
			
			// create PubMedRecord resource, needed for AO annotation
			Resource pubmed_record = MieoModelResourceFactory.createPubMedRecordResource(documentId, model);
			// create isSubjectOf statement to PubMed record
			document.addProperty(Vocab.isSubjectOf, pubmed_record);

			// Point mutation
			// create singular mutation resource
			Resource singular_mutation = MieoModelResourceFactory.createSingularPointMutationResource(wtResidue, mResidue, position, model,useUriSchema);
			// create document triple for the point mutation
			document.addProperty(Vocab.refersTo, singular_mutation);
			// indicate that the ao:annotation below annotates singular_mutation
			AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(singular_mutation), model);
			
			
			// create singular mutation denotation
			Resource singular_mutation1_denotation = MieoModelResourceFactory.createSingularPointMutationDenotationResource(wtResidue, mResidue, position, model);
			// add type and values of the denotation
			singular_mutation1_denotation.addProperty(Vocab.type, Vocab.SingularMutationDenotation_OneLetterFormat);
			// For wt 'A', position 42 and mutant 'G' this gives "A42G".
			singular_mutation1_denotation.addProperty(Vocab.hasValue, (wtResidue+Integer.toString(position)+mResidue).replace("\0", ""));
			// link denotation to mutation
			singular_mutation.addProperty(Vocab.isDenotedBy, singular_mutation1_denotation);

			// empty object for combined mutation
			Resource combined_mutation = null;

			// A missing, empty or zero mutation_id takes the next negative counter value, apart from
			// the explicit ids, so each such line gets its own combined mutation with one member.
			if(mutationId == 0)
			{
				counter--;
				mutationId = counter;
			}
			// create temporary URI because we need to know the number of member mutations 
			// it might be one as in case of "SINGLE"

			combined_mutation = model.createResource("http://ontology-host.example:8080/ontologies/mutation-impact-extraction-ontology.owl#temp_combined_" + mutationId);
			// create mutation type resource
			combined_mutation.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
			// add existing singular mutation resource as a member
			combined_mutation.addProperty(Vocab.hasMember, singular_mutation);
			
			document.addProperty(Vocab.refersTo, combined_mutation);
			
			String[] proteinids = null;
			// An underscore takes precedence over a comma: "P1_P2" and "P1, P2" both give two ids,
			// while "P1,P2" has no comma followed by a space and stays one id; a value with
			// neither separator gives a single id.
			if (proteinIds.contains("_")){
				proteinids = proteinIds.split("_");
			} else if (proteinIds.contains(",")){
				proteinids = proteinIds.split(", ");
			}
			else{
				proteinids = proteinIds.split("_");
			}
			
			for (String uniprotid: proteinids){
				
				// create UniProt record resource, so that we can fetch the RDF record
				Resource uniprot_record = MieoModelResourceFactory.createUniProtRecordResource(uniprotid, model);
				// create protein variant resource
				Resource protein = MieoModelResourceFactory.createProteinVariantResource(uniprotid, model,useUriSchema);
				protein.addProperty(Vocab.isSubjectOf, uniprot_record); // statement

				// create triple for the protein in the document
				document.addProperty(Vocab.refersTo, protein);
				// indicate the ao:annotation below annotates the protein resource
				AOModelResourceFactory.createAnnotationResource(document , Arrays.asList(protein), model);
				
				// Mutation application (i.e. when a mutation is applied to the protein)
				Resource mutation_application = MieoModelResourceFactory.createMutationApplicationResource(combined_mutation, protein, model,useUriSchema);
				// create triple for this resource, it is being referred to inside the contained protein resource
				document.addProperty(Vocab.refersTo, mutation_application);
				AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(mutation_application), model);
				// Counts protein mutation applications, so one CSV line with two protein ids adds
				// two.
				numberOfLines++;
				
				// create statement about the mutation application here
				// if property and direction are present
				if (property != null && direction != null ){
					
					Resource protein_property_class = model.createResource("http://purl.org/obo/owl/GO#" + property);
					// add subclass by
					protein_property_class.addProperty(Vocab.subClassOf, Vocab.ProteinProperty);
					// create a resource
					Resource protein_property = MieoModelResourceFactory.createProteinPropertyResource(protein_property_class, protein, model,useUriSchema);
					// create triple for this resource, it is being referred to inside the mutation application resource
					document.addProperty(Vocab.refersTo, protein_property);
				
					// create resource for the class
					Resource protein_property_change_class = MieoModelResourceFactory.proteinPropertyChangeClassResource(direction, model);
					// create resource for the protein property change
					Resource property_change = MieoModelResourceFactory.createProteinPropertyChangeResource(protein_property, protein_property_change_class, model, useUriSchema);
					// create triple for this resource, it is being referred to inside the mutation application resource
					document.addProperty(Vocab.refersTo, property_change);
					
					// add triple linking the protein property change to the mutation application
					mutation_application.addProperty(Vocab.mutationApplicationCausesChange, property_change);
					// annotation for the property change instance
					Resource protein_property_change_ann = AOModelResourceFactory.createAnnotationResource(document , Arrays.asList(property_change), model);
					// annotation for the protein property
					AOModelResourceFactory.createAnnotationResource(document , Arrays.asList(protein_property), model);
			
					// reify the resource mutationApplicationCausesChange and annotate it.  
					
					Resource statement_of_property_change = MieoModelPropertyReificator.reifyMutationApplicationCausesChange(mutation_application, property_change, model);
					document.addProperty(Vocab.refersTo, statement_of_property_change);
					// annotation of the statement resource
					AOModelResourceFactory.createAnnotationResource(document , Arrays.asList(statement_of_property_change), model);
					
					
					// sanity check
					if(text == null || text.equals("")	|| text.equals(" ")) {
						log.warn("No impact text in line " + lineNumber);
						// This only skips the text selector for the current protein and moves to
						// the next one; the property change triples and annotations above are
						// already in the model.
						continue;
					}

					// create text selector resource
					Resource ts_blank_literal = AOModelResourceFactory.createTextSelectorResource(document, protein_property_change_ann, text, model, true);
					// add type of the blank node
					ts_blank_literal.addProperty(Vocab.type, Vocab.stringStr);
					// Counts protein entries that received impact text, not CSV lines.
					numberOfNewEntries++;
				} else
				{		
					log.warn("Property or direction is NULL in line " + lineNumber);
				}
			} // for each individual protein

		}// for each line
		
		// now go through all combined mutations and rename them after their member mutations

			// find combined mutations
			ResIterator combined_mutations = model.listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
			
			while (combined_mutations.hasNext()){
				
				Resource combined_mutation = combined_mutations.next();
				
				// find all protein mutation applications for each combined mutation
				ResIterator protein_mutation_application = model.listSubjectsWithProperty(Vocab.isApplicationOfMutation, combined_mutation);
				
				// collect all new values for current mutation
				NodeIterator members = model.listObjectsOfProperty(combined_mutation, Vocab.hasMember);
				List<Resource> memberMutations = new ArrayList<Resource>();
				while (members.hasNext()){
					Resource member = members.next().asResource();
					memberMutations.add(member);
				}  // for combined mutation's members
				
				// now, for current combined mutation, we have all members and can build its URI
				URI newUri = buildCombinedMutationURI(memberMutations);			
				// renameResource also rewrites statements that use the temporary resource as
				// object, so document refersTo links and mutation application links follow the new
				// URI; later lookups must use the returned resource.
				combined_mutation = ResourceUtils.renameResource(combined_mutation, newUri.toString());
				
				Resource comb_mutation_identifier = MieoModelResourceFactory.createCombinedMutationIdentifierResource(memberMutations, model);
				combined_mutation.addProperty(Vocab.hasUniqueIdentifier, comb_mutation_identifier);
				
				// The count resource URI carries only the member count, for example "?value=2", so
				// all combined mutations with the same number of members share one count resource.
				UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.countSio.toString());
				uriBuilder.queryParam("value", "" + memberMutations.size());
				URI uri = uriBuilder.build();
				 
				Resource countAttr = model.createResource(uri.toString());
				countAttr.addLiteral(Vocab.hasValue, memberMutations.size());
				countAttr.addProperty(Vocab.type, Vocab.countSio);
				// add an attribute to combined mutation
				combined_mutation.addProperty(Vocab.hasAttribute, countAttr);
				
				// now process each protein mutation application corresponding to current mutation
				while (protein_mutation_application.hasNext()){
					
					Resource mutation_application = protein_mutation_application.next();
					
					// update uri
					UriBuilder uriBuilder2 = UriBuilder.fromUri(mutation_application.getURI());
					// Replaces any existing "mutation" query value with the final combined
					// mutation URI, so each application URI stays in step with the renamed
					// mutation.
					uriBuilder2.replaceQueryParam("mutation", combined_mutation.getURI());
					URI newUri2 = uriBuilder2.build();
					mutation_application = ResourceUtils.renameResource(mutation_application, newUri2.toString());
					
				}
				
				// indicate that the ao:annotation below annotates combined_mutation
				// for each document mentioning this mutation
				ResIterator docs = model.listSubjectsWithProperty(Vocab.refersTo, combined_mutation);
				while (docs.hasNext()){
					
					Resource document = docs.next();
					AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation), model);
					
				}
			} //   processing combined mutations
			
			// write all triples to a RDF file
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
			// Written only after the rename pass, so no temporary combined mutation URIs reach the
			// output.
			model.write(out, "RDF/XML");
			out.close();
					
			log.info(csvFile + " converted. " + numberOfNewEntries + " " + numberOfLines );
				
	}   // main converter function
	
	/**
	 * Builds a combined mutation URI from the sorted URIs of the member mutations
	 * @param elements the list of member mutation Resources 
	 */
	private static URI buildCombinedMutationURI(List<Resource> elements) {
		
		// first read all the members, sort the mutation URIs
		TreeSet<String> sortedSingularMutationURIs = new TreeSet<String>();
		for (Resource r : elements) {
			sortedSingularMutationURIs.add(r.getURI().toString());
		}
		
		// create URI for combined mutation
		UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.CombinedAminoAcidSequenceChange.toString());
		for (String singMutURI : sortedSingularMutationURIs) {
			uriBuilder.queryParam("member", singMutURI);
		}
		URI uri = uriBuilder.build();
		return uri;
	}
	
	public static void main(String[] args) throws Exception {
			
		// Passed to every resource factory call during conversion.
		useUriSchema = false;
		
		// initialize log4j
		URL log4jResource = log.getClass().getClassLoader().getResource("log4j.properties");
		boolean exists1 = log4jResource != null;
		boolean exists2 = new File("log4j.properties").exists();
		// The classpath copy is tried first, then log4j.properties in the working directory.
		if  ( exists1 )
		{
			PropertyConfigurator.configure(log.getClass().getClassLoader().getResource("log4j.properties"));
		} else if (exists2)
		{
			PropertyConfigurator.configure("log4j.properties");
		} else 
		{
			System.out.println("Could not find log4j.properties. log4j is not configured yet.");
		}
		
		// do conversion
		if(args.length != 2)
		{
			System.out.println(" ");
			System.out.println("Finished.");
			return;
		}		
		
		File csvFile = new File(args[0]);
		File rdfFile = new File(args[1]);
		convert(csvFile, rdfFile);
			
		System.out.println("Finished.");
	}

}
