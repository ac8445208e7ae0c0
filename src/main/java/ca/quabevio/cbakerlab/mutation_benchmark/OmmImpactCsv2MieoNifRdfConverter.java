/*
 * Converts a tab-separated table of mutation impact annotations into an RDF/XML graph built with
 * Jena and the mieo, sio and string vocabularies. main configures log4j, sets the shared
 * useUriSchema flag, then calls convert with either the two command-line paths or a fixed example
 * corpus. convert reads the whole table, finds columns by header name, then for each usable row
 * adds resources to one shared model: the document, its mutations, the protein, the mutation
 * application, the property change and the impact text. The model is written out once, at the end.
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

public class OmmImpactCsv2MieoNifRdfConverter {

	
	private final static Logger log = Logger.getLogger(OmmImpactCsv2MieoNifRdfConverter.class);
	
	/**
	 * Read by the resource factory calls in convert; it stays false until main sets it, so convert
	 * depends on main having run first.
	 */
	private static boolean useUriSchema;
	
	/**
	 * Reads the whole file into memory, using tab as the separator, and treats the first row as
	 * the header; an empty file makes lines.get(0) throw.
	 */
	private static void convert(File csvFile, File outputFile) throws IOException, URISyntaxException {
		log.info("Loading corpus from "+csvFile.getName());
		InputStream stream = new FileInputStream(csvFile);
		CSVReader csvReader = new CSVReader(new InputStreamReader(stream), '\t');
		List<String[]> lines;
		lines = csvReader.readAll();
		csvReader.close();

		// A lookup gives null when the header lacks the column. Pubmed ID, EC Number, Organism and
		// Mutation are indexed in the row loop without a null check, whereas Start, End and Impact
		// are checked before use.
		Integer documentIdColNum = Utils.columnNumber("Pubmed ID", lines.get(0));
		if (documentIdColNum == null) log.warn(csvFile+" does not have Pubmed ID");

		Integer proteinIdColNum = Utils.columnNumber("EC Number", lines.get(0));
		if (proteinIdColNum == null) log.warn(csvFile+" does not have EC Number");

		Integer organismColNum = Utils.columnNumber("Organism", lines.get(0));
		if (organismColNum == null) log.warn(csvFile+" does not have m_residue");

		Integer mutationColNum = Utils.columnNumber("Mutation", lines.get(0));
		if (mutationColNum == null) log.warn(csvFile+" does not have Mutation");

		Integer startColNum = Utils.columnNumber("Start", lines.get(0));
		if (startColNum == null) log.warn(csvFile+" does not have Start");

		Integer endColNum = Utils.columnNumber("End", lines.get(0));
		if (endColNum == null) log.warn(csvFile+" does not have 'End'");

		Integer impactColNum = Utils.columnNumber("Impact", lines.get(0));
		if (impactColNum == null) log.warn(csvFile+" does not have 'Impact'");
		
		// skip header		
		lines.remove(0);


		// skip an optional "Files" line following the header
		if (!lines.isEmpty() && lines.get(0)[0].contains("Files")) {
			String[] titleLine = lines.get(0);
			for (String documentId : titleLine) {
				if (documentId.equals("Files:")) continue;
			}
			lines.remove(0);
		}
			

		Model model = ModelFactory.createDefaultModel(); 
		model.setNsPrefix("mieo", "http://cbakerlab.quabevio.ca:8080/ontologies/mutation-impact-extraction-ontology.owl#");
		model.setNsPrefix("sio", "http://semanticscience.org/resource/");
		model.setNsPrefix("lsrn", "http://purl.oclc.org/SADI/LSRN/");
		model.setNsPrefix("str", "http://nlp2rdf.lod2.eu/schema/string/");
		model.setNsPrefix("foaf", "http://xmlns.com/foaf/0.1/");
		model.setNsPrefix("go", "http://purl.org/obo/owl/GO#");
		
		for (String[] line : lines) {
			// Rows that are null or have at most one cell are skipped with a warning.
			if (line==null || line.length<=1 || line.equals(" ")) {
				log.warn("Empty line in "+csvFile.getName());
				continue;
			}
			
			String documentId = line[documentIdColNum].trim();
			String proteinIds = line[proteinIdColNum].trim();
			String organism = null;
			if (line[organismColNum] != null &&
				!line[organismColNum].equals("") &&
				!line[organismColNum].equals(" ")) {
				organism = line[organismColNum].trim();
			}
			// A blank cell counts as "na".
			String[] mutations = {"na"};
			if (line[mutationColNum] != null &&
				!line[mutationColNum].equals("") &&
				!line[mutationColNum].equals(" ")) {
				// One cell can hold several point mutations separated by slashes, so "A123G/T45S"
				// yields two entries.
				mutations = line[mutationColNum].trim().split("/");
			}
			// Offsets default to 0 when the column or value is absent; a non-numeric value makes
			// Long.parseLong throw, which aborts the whole conversion.
			long start = 0;
			if (startColNum!=null && line[startColNum] != null &&
				!line[startColNum].equals("") &&
				!line[startColNum].equals(" ")) {
				start = Long.parseLong(line[startColNum].trim());
			}
			long end = 0;
			if (endColNum!=null && line[endColNum] != null &&
				!line[endColNum].equals("") &&
				!line[endColNum].equals(" ")) {
				end = Long.parseLong(line[endColNum].trim());
			}
			String impact = null;
			if (impactColNum!=null) {
				impact = line[impactColNum].trim();
			}

			// Rows without a usable document identifier are dropped here, but only after the
			// offsets have been parsed, so a malformed Start or End still throws for such a row.
			if (documentId.equals("") || documentId.equals("Not Available") || documentId.equals("N/A")) continue;
			log.debug("");
			log.debug("documentId: "+documentId);
			log.debug("proteinId: "+proteinIds);
			log.debug("mutations: "+Arrays.asList(mutations));
			log.debug("start-end: "+start+"-"+end);
			if(impact!=null) log.debug("text: "+impact.replace("\n", " "));

			// document
			Resource document = MieoModelResourceFactory.createSioArticleResource(documentId, model, useUriSchema);
			Resource foafDocumentClass = model.createResource(Vocab.foafDocument.toString());
			document.addProperty(Vocab.type, foafDocumentClass);
			//pubmedRecord
			Resource pubmed_record = MieoModelResourceFactory.createPubMedRecordResource(documentId, model);
			document.addProperty(Vocab.isSubjectOf, pubmed_record);
			
			// mutation
			Resource combined_mutation = null;
			List<Resource> singleMutationResources = new ArrayList<Resource>();
			// Only the first entry is checked, so the blank default or an "na" cell produces a
			// combined mutation with no singular parts.
			if (mutations[0].equalsIgnoreCase("na")) {
				combined_mutation = Utils.createTimestampedInstance(Vocab.CombinedAminoAcidSequenceChange, model);
				document.addProperty(Vocab.refersTo, combined_mutation);
			}
			else {
				for (String mutation : mutations) {
					String[] parsedMutation = Utils.parseWNMFormat(mutation);
					// Only the first character of the wild-type and mutant parts is kept, and the
					// position must parse as an int; if parsing gives A, 123 and G, the denotation
					// value below becomes A123G.
					char wtResidue = parsedMutation[0].charAt(0);
					int position = Integer.parseInt(parsedMutation[1]);
					char mResidue = parsedMutation[2].charAt(0);
					
					Resource singular_mutation = MieoModelResourceFactory.createSingularPointMutationResource
							(wtResidue, mResidue, position, model, useUriSchema);
					singleMutationResources.add(singular_mutation);
					document.addProperty(Vocab.refersTo, singular_mutation);
					
					Resource singular_mutation1_denotation = MieoModelResourceFactory.createSingularPointMutationDenotationResource
							(wtResidue, mResidue, position, model);
					singular_mutation1_denotation.addProperty(Vocab.type, Vocab.SingularMutationDenotation_OneLetterFormat);
					singular_mutation1_denotation.addProperty(Vocab.hasValue, wtResidue+Integer.toString(position)+mResidue);
					singular_mutation.addProperty(Vocab.isDenotedBy, singular_mutation1_denotation);
					
				}
				// The combined mutation groups every singular mutation of the row, even when there
				// is only one.
				combined_mutation = MieoModelResourceFactory.createCombinedMutationResource
						(singleMutationResources, model, useUriSchema);
				combined_mutation.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
				document.addProperty(Vocab.refersTo, combined_mutation);
			}			
	 		
			// protein 
			Resource ec_record = MieoModelResourceFactory.createEcRecordResource(proteinIds, model);
			Resource protein =  MieoModelResourceFactory.createProteinVariantResource(proteinIds, model, useUriSchema);
			protein.addProperty(Vocab.isSubjectOf, ec_record);
			document.addProperty(Vocab.refersTo, protein);
			
			// mutation application
			Resource mutation_application = MieoModelResourceFactory.createMutationApplicationResource(combined_mutation, protein, model, useUriSchema);
			document.addProperty(Vocab.refersTo, mutation_application);
			
			// property change
			Resource property_change = MieoModelResourceFactory.createProteinPropertyChangeResource(model);
			document.addProperty(Vocab.refersTo, property_change);
			mutation_application.addProperty(Vocab.mutationApplicationCausesChange, property_change);
			// Reifies the causes-change triple just added, so the document can refer to that
			// statement as a resource of its own.
			Resource statement_of_property_change = MieoModelPropertyReificator.reifyMutationApplicationCausesChange
					(mutation_application, property_change, model);
			document.addProperty(Vocab.refersTo, statement_of_property_change);
			
			// protein property
			Resource  protein_property = MieoModelResourceFactory.createProteinPropertyResourceByProtein
					(protein, model, useUriSchema);
			property_change.addProperty(Vocab.propertyChangeAppliesTo, protein_property);
			
			// string with provenance
			Resource mutation_impact_provenance = MieoModelResourceFactory.createStringResource(impact, document, 
					new ArrayList<Resource>(Arrays.<Resource>asList(property_change, protein_property)), model);
			mutation_impact_provenance.addLiteral(Vocab.beginIndexStr, model.createTypedLiteral(start));
			mutation_impact_provenance.addLiteral(Vocab.endIndexStr, model.createTypedLiteral(end));
		}
				
		// The writer uses the platform default charset; closing it flushes the buffered RDF/XML to
		// the file.
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
		model.write(out, "RDF/XML" );
		out.close();
		log.info(csvFile+" loaded.");
		
	}

	/**
	 * Sets useUriSchema before any conversion, so every resource built in convert sees the same
	 * value.
	 */
	public static void main(String[] args) throws Exception {
		useUriSchema = true;
		// Looks for log4j.properties first through the class loader that loaded the Logger class,
		// then in the working directory; if neither is found, logging stays unconfigured.
		URL log4jResource = log.getClass().getClassLoader().getResource("log4j.properties");
		boolean log4jIsAvailableInClasspath = log4jResource != null;
		boolean log4jIsAvailableInTheCurrentDir = new File("log4j.properties").exists();
		if (log4jIsAvailableInClasspath) {
				PropertyConfigurator.configure(log4jResource);
		}
		else if (log4jIsAvailableInTheCurrentDir) {
			PropertyConfigurator.configure("log4j.properties");
		}
		else {
			System.out.println("Could not find log4j.properties. log4j is not configured yet.");
		}
		
		// Any argument count other than two, including none, falls back to the bundled example
		// corpus paths.
		if (args.length != 2) {
			System.out.println(" ");
			convert(new File("benchmark/example-data/omm-corpus/impact.csv"), new File("benchmark/example-data/omm-corpus/impact.rdf"));
			System.out.println("Finished.");
			return;
		}
		
		convert(new File(args[0]), new File(args[1]));
		System.out.println("Finished.");
	}
}
