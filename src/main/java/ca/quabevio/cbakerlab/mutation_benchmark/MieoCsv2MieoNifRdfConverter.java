/*
 * Converts a tab-separated table of mutations and their impacts into an RDF graph and writes it as
 * RDF/XML. convert reads every row, finds columns by header name, and for each usable row adds
 * document, mutation, combined-mutation, protein, mutation-application and property-change
 * resources through MieoModelResourceFactory and MieoModelPropertyReificator. Combined mutations
 * first get temporary URIs keyed by mutation id, so rows sharing an id feed one resource. A second
 * pass renames each combined mutation to a URI built from its sorted members and rewrites the
 * mutation applications that point to it. main configures log4j, sets useUriSchema and then runs
 * convert.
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

public class MieoCsv2MieoNifRdfConverter {
	
	private final static Logger log = Logger.getLogger(MieoCsv2MieoNifRdfConverter.class);
	
	/**
	 * Passed to every factory call that takes a schema flag; main sets it to true before convert
	 * runs, and it stays false if convert is reached any other way.
	 */
	private static boolean useUriSchema;
	
	
	/**
	 * Reads the whole file into memory, and the first row must be the header, so an empty file
	 * fails at lines.get(0). A missing column only logs a warning. The document, protein, residue
	 * and position columns are indexed without a null check, so the row loop needs them. The other
	 * columns are optional.
	 */
	private static void convert(File csvFile, File outputFile) throws IOException, URISyntaxException {
		Map<String, Set<String>> mutations = new HashMap<String, Set<String>>();
		Set<String> entities = new HashSet<String>();
		Map<String, Set<String>> mutationProteinRelations= new HashMap<String, Set<String>>();
		
		int counter = 0;
		
		log.info("Loading corpus from " + csvFile.getName());

		InputStream stream = new FileInputStream(csvFile);
		CSVReader csvReader = new CSVReader(new InputStreamReader(stream), '\t');
		List<String[]> lines = csvReader.readAll();
		csvReader.close();
		// Columns are located by header text, so the column order in the file does not matter.
		Integer documentIdColNum = Utils.columnNumber("document_id", lines.get(0));
		if (documentIdColNum == null) {
			log.warn(csvFile + " does not have document_id");
		}
		Integer proteinIdColNum = Utils.columnNumber("uniprot_id", lines.get(0));
		if (proteinIdColNum == null) {
			log.warn(csvFile + " does not have uniprot_id");
		}
		Integer wtResidueColNum = Utils.columnNumber("wt_residue", lines.get(0));
		if (wtResidueColNum == null) {
			log.warn(csvFile + " does not have wt_residue");
		}
		Integer mPositionColNum = Utils.columnNumber("position", lines.get(0));
		if (mPositionColNum == null) {
			log.warn(csvFile + " does not have 'position'");
		}
		Integer mResidueColNum = Utils.columnNumber("m_residue", lines.get(0));
		if (mResidueColNum == null) {
			log.warn(csvFile + " does not have m_residue");
		}
		Integer offsetColNum = Utils.columnNumber("coordinate_offset", lines.get(0));
		if (offsetColNum == null) {
			log.warn(csvFile + " does not have coordinate_offset");
		}
		Integer propertyIdColNum = Utils.columnNumber("property_id", lines.get(0));
		if (propertyIdColNum == null) {
			log.warn(csvFile + " does not have property_id");
		}
		Integer directionColNum = Utils.columnNumber("direction", lines.get(0));
		if (directionColNum == null) {
			log.warn(csvFile + " does not have 'direction'");
		}
		Integer textColNum = Utils.columnNumber("text", lines.get(0));
		if (textColNum == null) {
			log.warn(csvFile + " does not have 'text'");
		}
		Integer mutationIdColNum = Utils.columnNumber("mutation_id", lines.get(0));
		if (mutationIdColNum == null) {
			log.warn(csvFile + " does not have mutation_id");
		}
		Integer mutationTypeColNum = Utils.columnNumber("mutation_type", lines.get(0));
		if (mutationTypeColNum == null) {
			log.warn(csvFile + " does not have mutation_type");
		}
		
		// pop-off first row
		lines.remove(0);
		
		// A second leading row whose first cell contains "Files" is treated as metadata and
		// dropped as well.
		if (!lines.isEmpty() && lines.get(0)[0].contains("Files")) {
			for (String t: lines.get(0)) if (t.equals("Files:")) {
			}
			// pop-off again
			lines.remove(0);
		}
		
		// These prefixes only shorten names in the serialized output; the resource URIs are
		// unchanged.
		Model model = ModelFactory.createDefaultModel();
		model.setNsPrefix("mieo", "http://ontology-host.example:8080/ontologies/mutation-impact-extraction-ontology.owl#");
		model.setNsPrefix("sio", "http://semanticscience.org/resource/");
		model.setNsPrefix("lsrn", "http://purl.oclc.org/SADI/LSRN/");
		model.setNsPrefix("str", "http://nlp2rdf.lod2.eu/schema/string/");
		model.setNsPrefix("foaf", "http://xmlns.com/foaf/0.1/");
		model.setNsPrefix("go", "http://purl.org/obo/owl/GO#");
	    			
				
		for (String [] line: lines) {
			// Rows with one cell or fewer are reported as empty and skipped.
			if (line != null && line.length > 1 && !line.equals(" ")) {
				String documentId = line[documentIdColNum].trim();
				String proteinIds = line[proteinIdColNum].trim();
				// Char 0 and position 0 mark an absent residue or position. They still go into
				// the mutation URI and its one-letter denotation.
				char wtResidue = 0;
				if (line[wtResidueColNum] != null && !line[wtResidueColNum].equals("") && !line[wtResidueColNum].equals(" ")) {
					// Only the first character of the trimmed cell is kept, so "Ala" yields 'A'.
					wtResidue = line[wtResidueColNum].trim().toCharArray()[0];
				}
				int position = 0;
				if (line[mPositionColNum] != null && !line[mPositionColNum].equals("") && !line[mPositionColNum].equals(" ")) {
					// A non-numeric position throws NumberFormatException, which stops the whole
					// conversion before anything is written.
					position = Integer.parseInt(line[mPositionColNum].trim());
				}
				char mResidue = 0;
				if (line[mResidueColNum] != null && !line[mResidueColNum].equals("") && !line[mResidueColNum].equals(" ")) {
					// only single-residue substitutions are converted
					if (line[mResidueColNum].trim().length() > 1) {
						// Skips the row entirely, for example "AG", before any resource is created
						// or the counter is touched.
						continue;
					}
					mResidue = line[mResidueColNum].trim().toCharArray()[0];
				}
				int offset = 0;
				if (offsetColNum != null) { 
					if (line[offsetColNum] != null && !line[offsetColNum].equals("") && !line[offsetColNum].equals(" ")) {
						offset = Integer.parseInt(line[offsetColNum].trim());
					}
				}
				int mutationId = 0;
				if (mutationIdColNum != null) {
					if (line[mutationIdColNum] != null && !line[mutationIdColNum].equals("") && !line[mutationIdColNum].equals(" ")) {
						mutationId = Integer.parseInt(line[mutationIdColNum].trim());
					}
				}
				String mutationType = null;
				if (mutationTypeColNum != null) {
					if (line[mutationTypeColNum] != null && !line[mutationTypeColNum].equals("") && !line[mutationTypeColNum].equals(" ")) {
						mutationType = line[mutationTypeColNum].trim();
					}
				}
				String property = null;
				if (propertyIdColNum != null) {
					if (line[propertyIdColNum] != null && !line[propertyIdColNum].equals("") && !line[propertyIdColNum].equals(" ")) {
						// Turns a CURIE such as "GO:123" into "GO_123", which is later appended to
						// the GO namespace.
						property = line[propertyIdColNum].trim().replaceAll("GO:", "GO_");
					}
				}
				String direction = null;
				if (directionColNum != null) {
					if (line[directionColNum] != null && !line[directionColNum].equals("") && !line[directionColNum].equals(" ")) {
						direction = line[directionColNum].trim();
					}
				}
				String text = null;
				if (textColNum != null) {
					// Unlike the other optional cells, the text cell has no null or blank check
					// here; blank text is filtered later, before a string resource is made.
					text = line[textColNum].trim();
				}
				
				// Rows whose document id is blank, "Not Available" or "N/A" are dropped quietly
				// and do not use up a counter value.
				if (!documentId.equals("") && !documentId.equals("Not Available") && !documentId.equals("N/A")) {
					log.debug("documentId: " + documentId);
					log.debug("proteinId: " + proteinIds);
					log.debug("mutation: " + wtResidue + position + mResidue);
					log.debug("property: " + property);
					log.debug("direction: " + direction);
					if (text != null) {
						log.debug("text: " + text.replace("\n", " "));
					}
					log.debug("mutationId: " + mutationId);
					log.debug("mutationType: " + mutationType);
				
					
					Resource document = MieoModelResourceFactory.createSioArticleResource(documentId, model, useUriSchema);
					Resource foafDocumentClass = model.createResource(Vocab.foafDocument.toString());
					document.addProperty(Vocab.type, foafDocumentClass);
					Resource pubmed_record = MieoModelResourceFactory.createPubMedRecordResource(documentId, model);
					document.addProperty(Vocab.isSubjectOf, pubmed_record);
					Resource singular_mutation = MieoModelResourceFactory.createSingularPointMutationResource(wtResidue, mResidue, 
							position, model, useUriSchema);
					document.addProperty(Vocab.refersTo, singular_mutation);
					Resource singular_mutation1_denotation = MieoModelResourceFactory.createSingularPointMutationDenotationResource(wtResidue, mResidue, position, model);
					singular_mutation1_denotation.addProperty(Vocab.type, Vocab.SingularMutationDenotation_OneLetterFormat);
					// Strips the NUL characters left by an absent residue. For wt 'A', position 57
					// and no mutant residue, the value is "A57". An absent position still appears
					// as "0".
					singular_mutation1_denotation.addProperty(Vocab.hasValue, (wtResidue + Integer.toString(position) + mResidue).replace("\0", ""));
					singular_mutation.addProperty(Vocab.isDenotedBy, singular_mutation1_denotation);
					Resource combined_mutation = null;
					// A mutationId of 0 means the column was absent or blank. Each such row takes
					// the next counter value (-1, -2, -3…), apart from the explicit ids, so it forms
					// its own combined change.
					if (mutationId == 0) {
						counter--;
						mutationId = counter;
					}
					// temporary URI, renamed once all members are known
					combined_mutation = model.createResource("http://ontology-host.example:8080/ontologies/mutation-impact-extraction-ontology.owl#temp_combined_" + mutationId);
					combined_mutation.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
					combined_mutation.addProperty(Vocab.hasMember, singular_mutation);
					document.addProperty(Vocab.refersTo, combined_mutation);
					
					
					String[] proteinids = null;
					// "P1_P2" and "P1, P2" both give [P1, P2]. "P1,P2" has no comma followed by a
					// space, so it stays a single id. A value with neither separator gives one id.
					if (proteinIds.contains("_")) {
						proteinids = proteinIds.split("_");
					} else if (proteinIds.contains(",")) {
						proteinids = proteinIds.split(", ");
					} else {
						proteinids = proteinIds.split("_");
					}
					
					for (String uniprotid: proteinids) {
						
						Resource uniprot_record = MieoModelResourceFactory.createUniProtRecordResource(uniprotid, model);
						Resource protein = MieoModelResourceFactory.createProteinVariantResource(uniprotid, model, useUriSchema);
						protein.addProperty(Vocab.isSubjectOf, uniprot_record);
						document.addProperty(Vocab.refersTo, protein);
						// Links the temporary combined mutation to this protein. The rename pass
						// later sets its "mutation" query parameter to the combined mutation's
						// final URI.
						Resource mutation_application = MieoModelResourceFactory.createMutationApplicationResource(combined_mutation, protein, model, useUriSchema);
						document.addProperty(Vocab.refersTo, mutation_application);
						
						// Property resources, reified statements and text annotations are created
						// only when both property and direction are present. Otherwise the row
						// yields mutations and proteins only.
						if (property != null && direction != null) {
							Resource protein_property_class = model.createResource("http://purl.org/obo/owl/GO#" + property);
							Resource protein_property = MieoModelResourceFactory.createProteinPropertyResource(protein_property_class, protein, model, useUriSchema);
							Resource protein_property_change_class = MieoModelResourceFactory.proteinPropertyChangeClassResource(direction, model);
							Resource property_change = MieoModelResourceFactory.createProteinPropertyChangeResource(protein_property, protein_property_change_class, model, useUriSchema);
							document.addProperty(Vocab.refersTo, property_change);
							mutation_application.addProperty(Vocab.mutationApplicationCausesChange, property_change);
							// Reifies the causes-change link as its own statement resource so the
							// document can refer to it directly.
							Resource statement_of_property_change = MieoModelPropertyReificator.reifyMutationApplicationCausesChange(
									mutation_application, property_change, model);
							document.addProperty(Vocab.refersTo, statement_of_property_change);
							
							document.addProperty(Vocab.refersTo, protein_property);
							Resource protein_property_change_application = MieoModelPropertyReificator.reifyPropertyChangeAppliesTo(
									property_change, protein_property, model);
							document.addProperty(Vocab.refersTo, protein_property_change_application);					

							
							if (text != null && !text.equals("") && !text.equals(" ")) {
								MieoModelResourceFactory.createStringResource(
										text, document,
										new ArrayList<Resource>(Arrays.asList(property_change, protein_property)), model);
							}
						}
					}
					
				}
				
			} else {
				log.warn("Empty line in " + csvFile.getName());
			}
		}
		
		
		// Runs after all rows so that each combined mutation has its full set of members before
		// its final URI is computed.
		ResIterator combined_mutations = model.listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
		while (combined_mutations.hasNext()) {
			Resource combined_mutation = combined_mutations.next();
			// The applications are found through the temporary URI, so this query must be made
			// before the rename below changes the subject.
			ResIterator protein_mutation_application = 
					model.listSubjectsWithProperty(Vocab.isApplicationOfMutation, combined_mutation);
			NodeIterator members = model.listObjectsOfProperty(combined_mutation, Vocab.hasMember);
			
			List<Resource> memberMutations = new ArrayList<Resource>();
			while (members.hasNext()) {
				Resource member = members.next().asResource();
				memberMutations.add(member);
			}
			
			// With members m2 and m1, the URI ends in ?member=m1&member=m2. Identical member sets
			// give identical URIs whatever the row order, so such combined changes merge into one
			// resource after the rename.
			URI newUri = buildCombinedMutationURI(memberMutations);
			combined_mutation = ResourceUtils.renameResource(combined_mutation, newUri.toString());

			// The count node's URI carries the member count, for example value=2, so every
			// combined change of the same size shares one count resource.
			UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.countSio.toString());
			uriBuilder.queryParam("value", ""+memberMutations.size());
			URI uri = uriBuilder.build();
			
			Resource countAttr = model.createResource(uri.toString());
			countAttr.addLiteral(Vocab.hasValue, memberMutations.size());
			countAttr.addProperty(Vocab.type, Vocab.countSio);
			combined_mutation.addProperty(Vocab.hasAttribute, countAttr);
			
			while (protein_mutation_application.hasNext()) {
				Resource mutation_application = protein_mutation_application.next();
				
				
				// Keeps the rest of the application URI and changes only the mutation parameter,
				// so the application stays in step with the renamed combined mutation.
				UriBuilder uriBuilder2 = UriBuilder.fromUri(mutation_application.getURI());
				uriBuilder2.replaceQueryParam("mutation", combined_mutation.getURI());
				
				URI newUri2 = uriBuilder2.build();
				
				mutation_application = ResourceUtils.renameResource(mutation_application, newUri2.toString());			
				
			}
			
		}
		
		// The writer uses the platform default encoding, since no charset is given.
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));	
		model.write(out, "RDF/XML");
        out.close();
        log.info(csvFile + " loaded.");		
	}


	/**
	 * The TreeSet sorts the member URIs lexically and drops duplicates, so the result does not
	 * depend on the order of elements. Each member must be a URI resource.
	 */
	private static URI buildCombinedMutationURI(List<Resource> elements) {
		
        TreeSet<String> sortedSingularMutationURIs = new TreeSet<String>();
        
        for (Resource r: elements) {
        	sortedSingularMutationURIs.add(r.getURI().toString());
        }

        UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.CombinedAminoAcidSequenceChange.toString());
        for (String singMutURI: sortedSingularMutationURIs) {
    		uriBuilder.queryParam("member", singMutURI);
        }
		URI uri = uriBuilder.build();
		return uri;

        
	}

	
	/**
	 * log4j.properties is looked up on the classpath first, then in the working directory. Any
	 * number of arguments other than two runs the converter on the bundled example corpus paths.
	 */
	public static void main(String [] args) throws Exception {
		
		useUriSchema = true;
		
		boolean exists1 = log.getClass().getClassLoader().getResource("log4j.properties") != null;
		boolean exists2 = new File("log4j.properties").exists();
		if (exists1) {
			PropertyConfigurator.configure(log.getClass().getClassLoader().getResource("log4j.properties"));
		} else if (exists2) {
			PropertyConfigurator.configure("log4j.properties");
		} else {
			System.out.println("Could not find log4j.properties. log4j is not configured yet.");
		}
		

		if (args.length != 2) {
			System.out.println(" ");
			convert(
					new File("benchmark/example-data/enzyminer-corpus/evaluation.csv"), 
					new File("benchmark/example-data/enzyminer-corpus/evaluation.rdf"));
			System.out.println("Finished.");
			return;
		}
		
		convert(new File(args[0]), new File(args[1]));
		
		System.out.println("Finished.");

	}
}
