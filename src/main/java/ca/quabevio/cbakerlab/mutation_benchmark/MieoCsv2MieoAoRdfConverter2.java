/*
 * Reads a tab-separated corpus whose header row names the columns document_id, uniprot_id,
 * mutation, property_id, direction and text, and turns each row into Jena RDF resources: a
 * document, its singular and combined point mutations, protein variants, mutation applications
 * and, when a property and direction are given, protein property changes, each wrapped in an
 * annotation resource. Conversion runs in two passes over one in-memory model: the row pass
 * creates the resources, then a second pass finds every resource typed as a combined mutation,
 * renames it to a URI built from its sorted member URIs, adds an identifier and a count attribute,
 * re-points the mutation applications and re-annotates the documents. The static useUriSchema flag
 * is shared by every factory call in both passes, and the result is written as RDF/XML.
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

public class MieoCsv2MieoAoRdfConverter2 {

    private final static Logger log = Logger.getLogger(MieoCsv2MieoAoRdfConverter2.class);
    /**
     * Passed unchanged to each MieoModelResourceFactory call that accepts it; main sets it to
     * false before any conversion starts.
     */
    private static boolean useUriSchema = false;

    /**
     * Builds the whole model in memory from csvFile and writes it to outputFile; the second pass
     * relies on the row pass having already typed and linked every combined mutation, so the two
     * loops must stay in this order.
     */
    private static void convert(
            File csvFile,
            File outputFile
    )
            throws IOException, URISyntaxException {
        Map<String, Resource> documents = new HashMap<String, Resource>();
        Set<Resource> combinedMutations = new HashSet<Resource>();
        Map<String, Resource> proteins = new HashMap<String, Resource>();

        int counter = 0;
        
        log.info("Loading corpus from " + csvFile.getName());
        
        InputStream stream = new FileInputStream(csvFile);

        // The whole file is read at once with a tab separator, using the platform default charset
        // because the reader is built without one.
        CSVReader csvReader = new CSVReader(new InputStreamReader(stream), '\t');
        List<String[]> lines = csvReader.readAll();
        csvReader.close();
        
        // Utils.columnNumber yields null when a header name is absent; a missing column is only
        // logged here, and property_id, direction and text are later tolerated as null, while
        // document_id, uniprot_id and mutation are indexed directly in each row.
        Integer documentIdColNum = Utils.columnNumber("document_id", lines.get(0));
        if (documentIdColNum == null) {
            log.warn(csvFile + " does not have document_id");
        }
        
        Integer proteinIdColNum = Utils.columnNumber("uniprot_id", lines.get(0));
        if (proteinIdColNum == null) {
            log.warn(csvFile + " does not have uniprot_id");
        }
        
        Integer mutationColNum = Utils.columnNumber("mutation", lines.get(0));
        if (mutationColNum == null) {
            log.warn(csvFile + " does not have Mutation");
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
        
        
        lines.remove(0);
        
        // A row whose first cell contains "Files" directly after the header is discarded; the loop
        // over its cells has no effect, so the row is simply dropped.
        if (!lines.isEmpty() && lines.get(0)[0].contains("Files")) {
            for (String documentId : lines.get(0)) {
                if (documentId.equals("Files:")) {
                    //this file contains annotation for one document
                }
            }
            lines.remove(0);
        }
        
        
        // The prefixes only shorten names in the RDF/XML output; the triples themselves carry full
        // URIs.
        Model model = ModelFactory.createDefaultModel();

        model.setNsPrefix("mieo","http://onto-server.example:8080/ontologies/mutation-impact-extraction-ontology.owl#");
        model.setNsPrefix("sio","http://semanticscience.org/resource/");
        model.setNsPrefix("lsrn","http://purl.oclc.org/SADI/LSRN/");
        model.setNsPrefix("str","http://nlp2rdf.lod2.eu/schema/string/");
        model.setNsPrefix("foaf","http://xmlns.com/foaf/0.1/");
        model.setNsPrefix("ao","http://purl.org/ao/");
        model.setNsPrefix("aos","http://purl.org/ao/selectors/");
        model.setNsPrefix("aot","http://purl.org/ao/types/");
        model.setNsPrefix("aof","http://purl.org/ao/foaf/");
        model.setNsPrefix("pav","http://purl.org/pav/");
        model.setNsPrefix("go","http://purl.org/obo/owl/GO#");
        
        
        
        // numberOfNewEntries counts created text selectors and numberOfLines counts protein
        // iterations, not rows; a row whose uniprot_id is "P1_P2" adds two to numberOfLines. Both
        // are only logged at the end.
        int numberOfNewEntries = 0;
        int numberOfLines = 0;
        int lineNumber=1;
        for (String[] line : lines) {
            lineNumber++;
            
            // Rows with fewer than two cells are skipped with a warning but still advance
            // lineNumber.
            if ((line==null || line.length<=1) || line.equals(" ")) {
                log.warn("Empty line in " + csvFile.getName());
                continue;
            }
            /* *
             * Columns are located by their header names:
             * document_id, uniprot_id, mutation ("WNM" format variants separated by '/'),
             * property_id, direction, text (mutation impact text)
             */
            
            String documentId = line[documentIdColNum].trim();
            String proteinIds = line[proteinIdColNum].trim();
            // Defaulting to "na" sends rows with a blank mutation cell into the
            // combined-mutation-without-members branch below.
            String[] mutations = {"na"};
            // One cell can hold several WNM variants separated by '/'. For example, "A12G/K45R"
            // gives two singular mutations. A blank cell counts as "na".
            if (line[mutationColNum] != null && !line[mutationColNum].equals("") && !line[mutationColNum].equals(" ")) {
                mutations = line[mutationColNum].trim().split("/");
            }
            String property = null;
            if (propertyIdColNum == null) {
                // no property_id column
            } else if (line[propertyIdColNum] == null || line[propertyIdColNum].equals("") || line[propertyIdColNum].equals(" ")) {
                // empty property_id cell
            } else {
                // Turns a GO term such as "GO:0003824" into "GO_0003824", which is appended to the
                // GO namespace when the property class is created.
                property = line[propertyIdColNum].trim().replaceAll("GO:", "GO_");
            }
            
            String direction = null;
            if (directionColNum == null) {
                // no direction column
            } else if (line[directionColNum] == null || line[directionColNum].equals("") || line[directionColNum].equals(" ")) {
                // empty direction cell
            } else {
                direction = line[directionColNum].trim();
            }
            
            String text = null;
            if (textColNum == null) {
                // no text column
            } else {
                // Unlike property and direction, a blank text cell is kept as an empty string here
                // and only detected when the selector is built.
                text = line[textColNum].trim();
            }
            
            // Rows with an empty, "Not Available" or "N/A" document id are printed to standard
            // output and skipped after all their cells have been read.
            if (documentId.equals("") || documentId.equals("Not Available") || documentId.equals("N/A")) {
                System.out.println("WRONG LINE: "+Arrays.asList(line));
                continue;
            }
            
            log.debug("documentId: " + documentId);
            log.debug("proteinId: " + proteinIds);
            log.debug("mutations: " + Arrays.asList(mutations));
            log.debug("property: " + property);
            log.debug("direction: " + direction);
            if (text!=null) {
                log.debug("text: " + text.replace("\n", " "));
            }
            
            
            
            
            
            //.......create document resource
            
            Resource document = MieoModelResourceFactory.createSioArticleResource(documentId, model, useUriSchema);
            // Adds foaf:Document as a type on top of whatever the article factory already asserts.
            Resource foafDocumentClass = model.createResource(Vocab.foafDocument.toString());
            document.addProperty(Vocab.type, foafDocumentClass);
            
            
            //.......create pubmed record
            Resource pubmed_record = MieoModelResourceFactory.createPubMedRecordResource(documentId, model);
            document.addProperty(Vocab.isSubjectOf, pubmed_record);
            
            
            
            //.......create mutation
            Resource combined_mutation = null;
            List<Resource> singleMutationResources = new ArrayList<Resource>();
            // Only the first split element is tested, so a cell such as "na/A12G" takes this
            // branch and its second element is ignored.
            if (mutations[0].equalsIgnoreCase("na")) {
                
                // With no members, the combined mutation gets a timestamped instance and an
                // identifier whose value is "UNKNOWN" followed by the part of the identifier
                // instance URI that comes after the identifier class URI.
                combined_mutation = Utils.createTimestampedInstance(Vocab.CombinedAminoAcidSequenceChange, model);
                document.addProperty(Vocab.refersTo, combined_mutation);
                Resource mutation_annotation = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation), model);
                Resource comb_mutation_identifier = Utils.createTimestampedInstance(Vocab.CombinedAminoAcidSequenceChange_Identifier, model);
                comb_mutation_identifier.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange_Identifier);
                System.out.println("comb_mutation_identifier.toString(): "+comb_mutation_identifier.toString());
                String id = "UNKNOWN" + comb_mutation_identifier.toString().replaceFirst(Vocab.CombinedAminoAcidSequenceChange_Identifier.getURI(), "");
                System.out.println("id: "+id);
                comb_mutation_identifier.addProperty(Vocab.hasValue, id);
                combined_mutation.addProperty(Vocab.hasUniqueIdentifier, comb_mutation_identifier);
                

            } else {
                
                //.......create singular mutations and the combined mutation
                for (String mutation : mutations) {

                    // parseWNMFormat yields wild-type residue, position and mutant residue; only
                    // the first character of each residue string is used, and a non-numeric
                    // position makes Integer.parseInt throw NumberFormatException, ending the run.
                    String[] parsedMutation = Utils.parseWNMFormat(mutation);
                    char wtResidue = parsedMutation[0].charAt(0);
                    int position = Integer.parseInt(parsedMutation[1]);
                    char mResidue = parsedMutation[2].charAt(0);

                    Resource singular_mutation = MieoModelResourceFactory.createSingularPointMutationResource(wtResidue, mResidue, position, model, useUriSchema);
                    singleMutationResources.add(singular_mutation);

                    document.addProperty(Vocab.refersTo, singular_mutation);

                    Resource singular_mutation1_denotation = MieoModelResourceFactory.createSingularPointMutationDenotationResource(wtResidue, mResidue, position, model);
                    singular_mutation1_denotation.addProperty(Vocab.type, Vocab.SingularMutationDenotation_OneLetterFormat);
                    // The denotation value is rebuilt from the parsed parts, so 'A', 12 and 'G'
                    // give "A12G".
                    singular_mutation1_denotation.addProperty(Vocab.hasValue, wtResidue + Integer.toString(position) + mResidue);

                    singular_mutation.addProperty(Vocab.isDenotedBy, singular_mutation1_denotation);
                }
                // The combined mutation groups every singular mutation of this row; its URI is
                // replaced in the second pass.
                combined_mutation = MieoModelResourceFactory.createCombinedMutationResource(singleMutationResources, model, useUriSchema);
                combined_mutation.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
                document.addProperty(Vocab.refersTo, combined_mutation);
                Resource mutation_annotation = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation), model);
                
            }
            // Repeats a triple that both branches already added; the model stores statements as a
            // set, so this adds nothing new.
            document.addProperty(Vocab.refersTo, combined_mutation);
            
            //.......create proteins
            String[] proteinids=null;
            // Ids are split on "_" when one is present, otherwise on ", " when a comma is present,
            // else kept whole; "P1_P2" and "P1, P2" both give two ids, but "P1,P2" stays a single
            // id "P1,P2" because the separator needs the space.
            if (proteinIds.contains("_")) {
                proteinids = proteinIds.split("_");
            } else if (proteinIds.contains(",")) {
                proteinids = proteinIds.split(", ");
            } else {
                proteinids = proteinIds.split("_");
            }

            // Each protein id gets its own record, variant, annotation and mutation application,
            // all tied to the same combined mutation of this row.
            for (String uniprotid: proteinids) {
                
                //.......create protein record
                Resource uniprot_record = MieoModelResourceFactory.createUniProtRecordResource(uniprotid, model);

                
                //.......create mutated protein
                Resource protein = MieoModelResourceFactory.createProteinVariantResource(uniprotid, model, useUriSchema);
                protein.addProperty(Vocab.isSubjectOf, uniprot_record);
                document.addProperty(Vocab.refersTo, protein);
                Resource protein_annotation = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein), model);

                
                //.......create mutation-application
                Resource mutation_application = MieoModelResourceFactory.createMutationApplicationResource(combined_mutation, protein, model, useUriSchema);
                document.addProperty(Vocab.refersTo, mutation_application);
                Resource mutation_application_annotation = AOModelResourceFactory.createAnnotationResource(document,  Arrays.asList(mutation_application), model);
                
                
                //.......create mutation-impact
                numberOfLines++;
                // Both a property and a direction are needed for an impact; otherwise the mutation
                // application is kept without any property change.
                if (property != null && direction != null) {
                    //.......create mutation impact entity
                    Resource protein_property_class = model.createResource("http://purl.org/obo/owl/GO#"+property); 
                    protein_property_class.addProperty(Vocab.subClassOf, Vocab.ProteinProperty);
                    
                    Resource protein_property = MieoModelResourceFactory.createProteinPropertyResource(protein_property_class, protein, model, useUriSchema);
                    document.addProperty(Vocab.refersTo, protein_property);
                    
                    //.......create mutation impact value
                    Resource protein_property_change_class = MieoModelResourceFactory.proteinPropertyChangeClassResource(direction, model);
                    Resource property_change = MieoModelResourceFactory.createProteinPropertyChangeResource(protein_property, protein_property_change_class, model, useUriSchema);
                    document.addProperty(Vocab.refersTo, property_change);
                    

                    // The change is asserted both as a direct triple and, below, as a reified
                    // statement that receives its own annotation.
                    mutation_application.addProperty(Vocab.mutationApplicationCausesChange, property_change);
                    
                    Resource protein_property_change_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(property_change), model);    
                    Resource protein_property_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein_property), model);    
                    
                    Resource statement_of_property_change = MieoModelPropertyReificator.reifyMutationApplicationCausesChange(mutation_application, property_change, model);
                    document.addProperty(Vocab.refersTo, statement_of_property_change);    
                    Resource annotationOfStatement = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(statement_of_property_change), model);    

                    /*
                     * creating selector
                     */
                    if ((text == null || text.equals("") || text.equals(" "))) {
                        log.warn("No impact text in line " + lineNumber);
                    } else {
                        
                        Resource textSelector = AOModelResourceFactory.createTextSelectorResource(document, protein_property_change_ann, text, model, true);
                        textSelector.addProperty(Vocab.type, Vocab.stringStr);
                        
                        numberOfNewEntries++;
                    }

                    
                } else {
                    log.warn("Property or direction is NULL in line " + lineNumber);
                }
            }
            
        }
        
        
        
        //.......add combined mutation identifier entitiy
        
        ResIterator combined_mutations = model.listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
        while (combined_mutations.hasNext()) {
            Resource combined_mutation = combined_mutations.next();
            
            // Applications are looked up by isApplicationOfMutation while the combined mutation
            // still has its old URI, before renameResource moves its statements.
            ResIterator protein_mutation_application = model.listSubjectsWithProperty(Vocab.isApplicationOfMutation, combined_mutation);
            
            
            NodeIterator members = model.listObjectsOfProperty(combined_mutation, Vocab.hasMember);
            
            List<Resource> memberMutations = new ArrayList<>();
            while (members.hasNext()) {
                Resource member = members.next().asResource();
                memberMutations.add(member);
            }
            
            
            //.......add unique identifier to combined mutation URI
            URI newUri = buildCombinedMutationURI(memberMutations);
            // renameResource returns a new resource carrying all statements of the old one, so the
            // variable is reassigned and every later step uses the renamed URI.
            combined_mutation = ResourceUtils.renameResource(combined_mutation, newUri.toString());
            
            
            //.......add uniqueIdentifier to combined mutation
            Resource comb_mutation_identifier = MieoModelResourceFactory.createCombinedMutationIdentifierResource(memberMutations, model);

            combined_mutation.addProperty(Vocab.hasUniqueIdentifier, comb_mutation_identifier);
            
            
            //.......add count property to combined mutation
            UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.countSio.toString()); 
            uriBuilder.queryParam("value", "" + memberMutations.size());
	    URI uri = uriBuilder.build();
            Resource countAttr = model.createResource(uri.toString());
            countAttr.addLiteral(Vocab.hasValue, memberMutations.size());
            countAttr.addProperty(Vocab.type, Vocab.countSio);
            
            combined_mutation.addProperty(Vocab.hasAttribute, countAttr);
            
            //.......point all mutation-application URIs to the renamed combined mutation
            while (protein_mutation_application.hasNext()) {
                Resource mutation_application = protein_mutation_application.next();
                // The mutation query parameter of each application URI is set to the renamed
                // combined mutation URI, and the application is renamed to match.
                UriBuilder uriBuilder2 = UriBuilder.fromUri(mutation_application.getURI());
                uriBuilder2.replaceQueryParam("mutation", combined_mutation.getURI());
                URI newUri2 = uriBuilder2.build();
                mutation_application = ResourceUtils.renameResource(mutation_application, newUri2.toString());
            }
            
            //.......renew all combined mutation annotations
            ResIterator docs = model.listSubjectsWithProperty(Vocab.refersTo, combined_mutation);
            
            while (docs.hasNext()) {
                Resource document = docs.next();
                Resource mutation_annotation = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation), model);
            }
        }
        

        
        // The output uses the platform default charset because no charset is given to the writer.
        BufferedWriter out = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(outputFile))
        );
        model.write(out, "RDF/XML");
        out.close();
        
        log.info(csvFile + " converted. "+numberOfNewEntries+" "+numberOfLines );
    }
    
    /**
     * A TreeSet sorts and de-duplicates member URIs, so the result depends only on the set of
     * members: members B, A, A give the class URI with "member=A&member=B", and an empty list
     * gives the bare class URI.
     */
    private static URI buildCombinedMutationURI(List<Resource> elements) {
        TreeSet<String> sortedSingularMutationURIs = new TreeSet<String>();
        for (Resource r : elements) {
            sortedSingularMutationURIs.add(r.getURI().toString());
        }

        // build the URI
        UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.CombinedAminoAcidSequenceChange.toString());
        for (String singMutURI : sortedSingularMutationURIs) {
            uriBuilder.queryParam("member", singMutURI);
        }
        URI uri = uriBuilder.build();
        return uri;
    }
    
    
 
    /**
     * Configures log4j from a classpath log4j.properties first, then one in the working directory,
     * and otherwise only prints a notice; then converts either the two given paths or a fixed
     * example file.
     */
    public static void main(String[] args) throws Exception {

        useUriSchema = false;
        boolean exists1 = log.getClass().getClassLoader().getResource("log4j.properties") != null;
        boolean exists2 = new File("log4j.properties").exists();
        if (exists1) {
            PropertyConfigurator.configure(log.getClass().getClassLoader().getResource("log4j.properties"));
        } else if (exists2) {
            PropertyConfigurator.configure("log4j.properties");
        } else {
            System.out.println("Could not find log4j.properties. log4j is not configured yet.");
        }

        // Any argument count other than two, including none, falls back to the example corpus
        // paths and returns after converting them.
        if (args.length != 2) {
            System.out.println(" ");

            convert(
                    new File("benchmark/example-data/enzyminer-corpus/evaluation2.csv"),
                    new File("benchmark/example-data/enzyminer-corpus/evaluation.rdf")
            );

            System.out.println("Finished.");
            return;
        }

        convert(
                new File(args[0]),
                new File(args[1])
        );

        System.out.println("Finished.");
    }
}
