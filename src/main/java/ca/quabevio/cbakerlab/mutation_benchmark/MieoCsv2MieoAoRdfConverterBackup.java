/*
 * Reads a tab-separated table of mutation impact records and writes it out as one RDF/XML graph,
 * built with Jena, of articles, point mutations, protein variants, property changes and
 * annotations. convert first finds each named column in the header row. It then turns every data
 * row into resources through the resource factories, gathering singular mutations under temporary
 * combined mutations keyed by mutation_id. After all rows are done, a second pass gives each
 * combined mutation a URI derived from its sorted members, renames the mutation applications that
 * point to it, and annotates it in its documents. main configures log4j and picks the input and
 * output paths; the static useUriSchema flag it sets is passed to the factories on every call.
 */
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
 * This class converts mutation impact records from a tab-separated CSV file into MIEO/AO RDF format.
 *
 */
public class MieoCsv2MieoAoRdfConverterBackup {

	private static final Logger log = Logger.getLogger(MieoCsv2MieoAoRdfConverterBackup.class);
	/**
	 * Set by main before convert runs, and forwarded unchanged to each factory method that takes
	 * it.
	 */
	private static boolean useUriSchema;

	/**
	 * Reads the whole file into memory before building anything, so the header can be used for
	 * column lookup and the data rows can be iterated afterwards.
	 */
	private static void convert(File csvFile, File outputFile) throws IOException, URISyntaxException {
		
		Map<Resource, List<Resource>> relatedDocuments = new HashMap<Resource, List<Resource>>();
		Set<Resource> documents = new HashSet<Resource>();
		Map<String, Resource> mutationIdMap = new HashMap<String, Resource>();
		int counter = 0;
		
		log.info("Loading corpus from " + csvFile.getName());
		InputStream stream = new FileInputStream(csvFile);
		CSVReader csvReader = new CSVReader(new InputStreamReader(stream), '\t');
		// readAll returns the header as element 0; an empty file makes the lines.get(0) calls
		// below throw.
		List<String[]> lines = csvReader.readAll();
		csvReader.close();
		
		//find out column numbers
		Integer documentIdColNum = Utils.columnNumber("document_id", lines.get(0));
		if(documentIdColNum == null) log.warn(csvFile + " does not have document_id");
		Integer proteinIdColNum = Utils.columnNumber("uniprot_id", lines.get(0));
		if(proteinIdColNum == null) log.warn(csvFile + " does not have uniprot_id");
		Integer wtResidueColNum = Utils.columnNumber("wt_residue", lines.get(0));
		if(wtResidueColNum == null) log.warn(csvFile + " does not have wt_residue");
		Integer mPositionColNum = Utils.columnNumber("position", lines.get(0));
		if(mPositionColNum == null) log.warn(csvFile + " does not have 'position'");
		Integer mResidueColNum = Utils.columnNumber("m_residue", lines.get(0));
		if(mResidueColNum == null) log.warn(csvFile + " does not have m_residue");
		Integer offsetColNum = Utils.columnNumber("coordinate_offset", lines.get(0));
		if(offsetColNum == null) log.warn(csvFile + " does not have coordinate_offset");
		Integer propertyIdColNum = Utils.columnNumber("property_id", lines.get(0));
		if(propertyIdColNum == null) log.warn(csvFile + " does not have property_id");
		Integer directionColNum = Utils.columnNumber("direction", lines.get(0));
		if(directionColNum == null) log.warn(csvFile + " does not have 'direction'");
		Integer textColNum = Utils.columnNumber("text", lines.get(0));
		if(textColNum == null) log.warn(csvFile + " does not have 'text'");
		
		Integer mutationIdColNum = Utils.columnNumber("mutation_id", lines.get(0));
		if(mutationIdColNum == null) log.warn(csvFile + " does not have mutation_id");
		Integer mutationTypeColNum = Utils.columnNumber("mutation_type", lines.get(0));
		if(mutationTypeColNum == null) log.warn(csvFile + " does not have mutation_type");

		// Drops the header so that the loop sees only data rows.
		lines.remove(0);
		// A second row whose first cell contains "Files" is dropped as well.
		if(!lines.isEmpty() && lines.get(0)[0].contains("Files")) {for (String documentId: lines.get(0)) if(documentId.equals("Files:")) {} lines.remove(0);};
		
		//create RDF model
		Model model = ModelFactory.createDefaultModel();
		model.setNsPrefix("mieo", "http://mutation-ontology.example:8080/ontologies/mutation-impact-extraction-ontology.owl#");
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
		
		//process lines
		int numberOfNewEntries = 0;
		int numberOfLines = 0;
		int lineNumber = 1; //CSV column names
		for (String[] line: lines) {
			lineNumber++;
			// Rows with at most one cell are skipped with a warning.
			if (line == null || line.length <= 1 || line.equals(" ")) {log.warn("Empty line in " + csvFile.getName()); continue;}
			
			//fetch fields
			String documentId = line[documentIdColNum].trim();
			String proteinIds = line[proteinIdColNum].trim();
			// A blank cell leaves the residue as char 0, and likewise leaves position, offset and
			// id at 0; otherwise the first character of the trimmed value is taken.
			char wtResidue = 0; if(line[wtResidueColNum] == null || line[wtResidueColNum].equals("") || line[wtResidueColNum].equals(" ")) {} else wtResidue = line[wtResidueColNum].trim().toCharArray()[0];
			// A non-numeric position throws NumberFormatException, which ends the whole
			// conversion.
			int position = 0; if(line[mPositionColNum] == null || line[mPositionColNum].equals("") || line[mPositionColNum].equals(" ")) {} else position = Integer.parseInt(line[mPositionColNum].trim());
			// Rows whose mutant residue is longer than one character are skipped silently, before
			// any resource is created for them.
			char mResidue = 0; if(line[mResidueColNum] == null || line[mResidueColNum].equals("") || line[mResidueColNum].equals(" ")) {} else if(line[mResidueColNum].trim().length() > 1) continue; else mResidue = line[mResidueColNum].trim().toCharArray()[0];
			int offset = 0; if(offsetColNum != null) { if(line[offsetColNum] == null || line[offsetColNum].equals("") || line[offsetColNum].equals(" ")) {} else offset = Integer.parseInt(line[offsetColNum].trim());}
			int mutationId = 0; if(mutationIdColNum != null) { if(line[mutationIdColNum] == null || line[mutationIdColNum].equals("") || line[mutationIdColNum].equals(" ")) {} else mutationId = Integer.parseInt(line[mutationIdColNum].trim());}
			String mutationType = null; if(mutationTypeColNum != null) { if(line[mutationTypeColNum] == null || line[mutationTypeColNum].equals("") || line[mutationTypeColNum].equals(" ")) {} else mutationType = line[mutationTypeColNum].trim();}
			String property = null;
			// For example "GO:0003824" becomes "GO_0003824", the local name that is appended to
			// the GO namespace when the property class is built.
			if(propertyIdColNum != null) { if(line[propertyIdColNum] == null || line[propertyIdColNum].equals("") || line[propertyIdColNum].equals(" ")) {} else property = line[propertyIdColNum].trim().replaceAll("GO:", "GO_");}
			String direction = null; if(directionColNum != null) { if(line[directionColNum] == null || line[directionColNum].equals("") || line[directionColNum].equals(" ")) {} else direction = line[directionColNum].trim();}
			
			// text is only trimmed here; the blank test happens later, just before a text selector
			// would be made.
			String text = null; if(textColNum != null) {text = line[textColNum].trim();}
			
			// These checks run after all fields are parsed, so a bad number in such a row still
			// throws.
			if (documentId.equals("") || documentId.equals("Not Available") || documentId.equals("N/A")) {
				System.out.println("WRONG LINE: " + Arrays.asList(line));
				continue;
			}
			
			//for logging
			log.debug("documentId: " + documentId);
			log.debug("proteinId: " + proteinIds);
			log.debug("mutation: " + wtResidue + position + mResidue);
			log.debug("property: " + property);
			log.debug("direction: " + direction);
			if(text != null) log.debug("text: " + text.replace("\n", " "));
			log.debug("mutationId: " + mutationId);
			log.debug("mutationType: " + mutationType);
			
			//create instances of data
			Resource document = MieoModelResourceFactory.createSioArticleResource(documentId, model, useUriSchema);
			Resource foafDocumentClass = model.createResource(Vocab.foafDocument.toString());
			document.addProperty(Vocab.type, foafDocumentClass);
			Resource pubmed_record = MieoModelResourceFactory.createPubMedRecordResource(documentId, model);
			document.addProperty(Vocab.isSubjectOf, pubmed_record);
			Resource singular_mutation = MieoModelResourceFactory.createSingularPointMutationResource(wtResidue, mResidue, position, model, useUriSchema);
			document.addProperty(Vocab.refersTo, singular_mutation);

			// Annotates the singular mutation in the document, separately from the later
			// annotation of its combined mutation.
			AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(singular_mutation), model);
			Resource singular_mutation1_denotation = MieoModelResourceFactory.createSingularPointMutationDenotationResource(wtResidue, mResidue, position, model);
			singular_mutation1_denotation.addProperty(Vocab.type, Vocab.SingularMutationDenotation_OneLetterFormat);
			// For example, 'A', 123 and 'G' give "A123G". A blank residue is the char 0 and is
			// left out.
			singular_mutation1_denotation.addProperty(Vocab.hasValue, (wtResidue + Integer.toString(position) + mResidue).replace("\0", ""));
			singular_mutation.addProperty(Vocab.isDenotedBy, singular_mutation1_denotation);
			Resource combined_mutation = null;
			// Rows without a mutation_id get the next negative counter value, apart from the
			// explicit ids, so each one becomes its own combined mutation.
			if (mutationId == 0) {
				--counter;
				mutationId = counter;
			}
			// Rows that share a mutation_id get the same URI, so createResource returns the same
			// resource and its hasMember set grows with each such row; the temp_combined_ URI is
			// replaced in the pass after the loop.
			combined_mutation = model.createResource("http://mutation-ontology.example:8080/ontologies/mutation-impact-extraction-ontology.owl#temp_combined_" + mutationId);
			combined_mutation.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
			combined_mutation.addProperty(Vocab.hasMember, singular_mutation);
			document.addProperty(Vocab.refersTo, combined_mutation);

			String[] proteinids = null;
			// For example "P12345_Q67890" yields two ids, "P12345, Q67890" is split on comma plus
			// space, and a single id yields a one-element array.
			if (proteinIds.contains("_"))
				proteinids = proteinIds.split("_");
			else if (proteinIds.contains(",")) {
				proteinids = proteinIds.split(", ");
			}
			else {proteinids = proteinIds.split("_");
			}
				
			// Each protein gets its own mutation application of the same combined mutation.
			// numberOfLines counts these protein-and-row pairs, not CSV rows.
			for (String uniprotid : proteinids) {
				Resource uniprot_record = MieoModelResourceFactory.createUniProtRecordResource(uniprotid, model);
				Resource protein = MieoModelResourceFactory.createProteinVariantResource(uniprotid, model, useUriSchema);
				protein.addProperty(Vocab.isSubjectOf, uniprot_record);
				document.addProperty(Vocab.refersTo, protein);
				AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein), model);
				
				Resource mutation_application = MieoModelResourceFactory.createMutationApplicationResource(combined_mutation, protein, model, useUriSchema);
				document.addProperty(Vocab.refersTo, mutation_application);
				AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(mutation_application), model);
				numberOfLines++;
				
				// Without both property and direction the row stops at the mutation application
				// and gets no property change.
				if(property != null && direction != null) {
					// The subclass triple is added again on every row, which leaves the model
					// unchanged because a Jena model holds a set of statements.
					Resource protein_property_class = model.createResource("http://purl.org/obo/owl/GO#" + property);
					protein_property_class.addProperty(Vocab.subClassOf, Vocab.ProteinProperty);
					Resource protein_property = MieoModelResourceFactory.createProteinPropertyResource(protein_property_class, protein, model, useUriSchema);
					document.addProperty(Vocab.refersTo, protein_property);
					
					//Class-Protein Change
					Resource protein_property_change_class = MieoModelResourceFactory.proteinPropertyChangeClassResource(direction, model);
					Resource protein_property_change = MieoModelResourceFactory.createProteinPropertyChangeResource(protein_property, protein_property_change_class, model, useUriSchema);
					document.addProperty(Vocab.refersTo, protein_property_change);
					
					mutation_application.addProperty(Vocab.mutationApplicationCausesChange, protein_property_change);
					
					// This annotation is kept in a variable because the text selector below is
					// attached to it.
					Resource protein_property_change_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein_property_change), model);
					AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein_property), model);
					
					// The resource returned for the causes-change link is referred to and
					// annotated just like the resources above.
					Resource statement_of_property_change = MieoModelPropertyReificator.reifyMutationApplicationCausesChange(mutation_application, protein_property_change, model);
					document.addProperty(Vocab.refersTo, statement_of_property_change);
					AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(statement_of_property_change), model);
					// numberOfNewEntries counts only the property changes that received a text
					// selector.
					if (text != null && !text.equals("") && !text.equals(" ")) {
						Resource textSelector = AOModelResourceFactory.createTextSelectorResource(document, protein_property_change_ann, text, model, true);
						textSelector.addProperty(Vocab.type, Vocab.stringStr);
						numberOfNewEntries++;
					}
					else {log.warn("No impact text in line " + lineNumber);}
				}
				else {log.warn("Property or direction is NULL in line " + lineNumber);}
			}
		}
		
		// rename temporary combined mutations to URIs built from their sorted member mutations
		ResIterator combined_mutations = model.listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
		// Runs after every row is processed, because a combined mutation's final URI depends on
		// all of its members.
		while (combined_mutations.hasNext()) {
			Resource combined_mutation = combined_mutations.next();
			
			// Collected before the rename, while the applications still point at the temporary
			// URI.
			ResIterator protein_mutation_application = model.listSubjectsWithProperty(Vocab.isApplicationOfMutation, combined_mutation);
			
			NodeIterator members = model.listObjectsOfProperty(combined_mutation, Vocab.hasMember);
			List<Resource> memberMutations = new ArrayList<Resource>();			
			while(members.hasNext()){
				Resource member = members.next().asResource();
				memberMutations.add(member);
			}
	
			// renameResource returns the resource under its new URI; the variable is reassigned so
			// the statements added below use that resource.
			URI newUri = buildCombinedMutationURI(memberMutations);
			combined_mutation = ResourceUtils.renameResource(combined_mutation, newUri.toString());
			
			Resource comb_mutation_identifier = MieoModelResourceFactory.createCombinedMutationIdentifierResource(memberMutations, model);
			combined_mutation.addProperty(Vocab.hasUniqueIdentifier, comb_mutation_identifier);
			// For a combined mutation with two members this builds the count URI with query
			// value=2 and gives it the literal value 2.
			UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.countSio.toString());
			uriBuilder.queryParam("value", "" + memberMutations.size());
			URI uri = uriBuilder.build();
			Resource countAttr = model.createResource(uri.toString());
			countAttr.addLiteral(Vocab.hasValue, memberMutations.size());
			countAttr.addProperty(Vocab.type, Vocab.countSio);
			combined_mutation.addProperty(Vocab.hasAttribute, countAttr);
			
			while(protein_mutation_application.hasNext()){
				Resource mutation_application = protein_mutation_application.next();
				// Sets the mutation query parameter of the application's URI to the combined
				// mutation's final URI, then renames the application to match.
				UriBuilder uriBuilder2 = UriBuilder.fromUri(mutation_application.getURI());
				uriBuilder2.replaceQueryParam("mutation", combined_mutation.getURI());
				URI newUri2 = uriBuilder2.build();
				mutation_application = ResourceUtils.renameResource(mutation_application, newUri2.toString());
			}
	
			// Documents are looked up again after renaming, so the annotation targets the final
			// URI.
			ResIterator docs = model.listSubjectsWithProperty(Vocab.refersTo, combined_mutation);
			while (docs.hasNext()) {
				Resource document = docs.next();
				AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation), model);
			}
		}
		
		// Write out the created model into an OutputStream
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
		model.write(out, "RDF/XML");
		out.close();
		
		// Logs the text-selector count first, then the count of protein-and-row pairs.
		log.info(csvFile + " converted. " + numberOfNewEntries + " " + numberOfLines);
}

	/**
	 * Sorting makes the URI independent of member order. Members .../m2 and .../m1, in either
	 * order, give the CombinedAminoAcidSequenceChange URI with member=.../m1 followed by
	 * member=.../m2. Two temporary combined mutations with the same members therefore receive the
	 * same URI.
	 */
	private static URI buildCombinedMutationURI(List<Resource> elements) {
		TreeSet<String> sortedSingularMutationURIs = new TreeSet<String>();
		for (Resource r : elements) {
			sortedSingularMutationURIs.add(r.getURI().toString());
		}
		
		UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.CombinedAminoAcidSequenceChange.toString());
		for (String singMutURI : sortedSingularMutationURIs) {
			uriBuilder.queryParam("member", singMutURI);
		}
		URI uri = uriBuilder.build();
		return uri;
	}

	public static void main(String args[]) throws Exception{
		
		// look for log4j.properties on the classpath first, then in the working directory
		useUriSchema = false;
		// The classpath copy takes precedence; the working-directory file is used only when none
		// is found there.
		URL log4JPropertyFile1 = log.getClass().getClassLoader().getResource("log4j.properties");
		boolean exists1 = log4JPropertyFile1 != null;
		File log4Jpfile2 = new File("log4j.properties");
		boolean exists2 = log4Jpfile2.exists();
		
		if( exists1 ){
			PropertyConfigurator.configure(log4JPropertyFile1);
		}  else if( exists2 ){
			PropertyConfigurator.configure("log4j.properties");	
		} else{
				System.out.println("Could not find log4j.properties. log4j is not configured yet.");
		}

		// Any argument count other than three falls back to the bundled evaluation corpus paths;
		// with three, the first two arguments are the input and output files.
		if (args.length != 3) {
			System.out.println(" ");
			convert(new File("benchmark/example-data/enzyminer-corpus/evaluation.csv"), new File("benchmark/example-data/enzyminer-corpus/evaluation.rdf"));
			System.out.println("Finished.");
			return;
		}
		else{
			convert(new File(args[0]), new File(args[1]));
			System.out.println("Finished.");
			return;
		}
	}
}
