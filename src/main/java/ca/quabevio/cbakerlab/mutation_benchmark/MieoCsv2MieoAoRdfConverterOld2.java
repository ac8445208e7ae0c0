/*
 * Converts a tab-separated mutation-impact spreadsheet into an RDF/XML graph built with Jena,
 * describing documents, point mutations, combined mutations, proteins, UniProt records, protein
 * property changes and Annotation Ontology annotations. main sets the static creator URI and
 * URI-schema flag, then calls convert once per input file. convert reads every row into one
 * in-memory model, marks each annotation as made by the creator, and then renames the temporary
 * combined-mutation resources and their mutation applications to URIs derived from their sorted
 * members before writing the model out. Resources whose URIs are built from the same values share
 * one node, so rows naming the same protein, UniProt record or mutation application merge.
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
 * Holds only static members and is driven through main; each convert call builds and writes its
 * own model.
 */
public class MieoCsv2MieoAoRdfConverterOld2 {
    private final static Logger log = Logger.getLogger(MieoCsv2MieoAoRdfConverterOld2.class);
    /**
     * Passed unchanged to every factory call that takes a URI-schema flag; main sets it to true
     * before any conversion.
     */
    private static boolean useUriSchema;
    /**
     * Creator URI used for the provenance of every annotation; it must be set before convert runs,
     * since convert reads it and never assigns it.
     */
    static String creatorUriString;


    /**
     * This method loads the tab-separated spreadsheet into an RDF file
     *
     * @param csvFile
     * @param outputFile
     * @throws IOException
     * @throws URISyntaxException
     */

    private static void convert(File csvFile, File outputFile) throws IOException, URISyntaxException {

        // Maps snippets and pubmedRecords are never filled here; singular mutations reach the
        // model through the factory instead. counter supplies negative ids for rows without a
        // mutation_id, and it is local, so each file starts again from -1.
        Map<String, PubMedRecordSnippetSpreadsheetRow> snippets = new HashMap<String, PubMedRecordSnippetSpreadsheetRow>();
        Set<PubMedRecord> pubmedRecords = new HashSet<PubMedRecord>();
        Map<String, Resource> singularMutations = new HashMap<String, Resource>(); // GPM as key
        int counter = 0;

        log.info("Loading corpus from " + csvFile.getName());
        InputStream stream = new FileInputStream(csvFile);
        CSVReader csvReader = new CSVReader(new InputStreamReader(stream), '\t');
        // The whole file is read into memory, and its first row must be the header; an empty file
        // makes the header lookups below throw IndexOutOfBoundsException.
        List<String[]> lines = csvReader.readAll();
        csvReader.close();


        //TODO
        // column names must be specified in utils/Vocab  !!!!
        Integer documentIdColNum = Utils.columnNumber("document_id", lines.get(0));
        // A missing column only logs a warning. Below, only coordinate_offset, mutation_id,
        // mutation_type, property_id, direction and text are null-checked before use; document_id,
        // uniprot_id, wt_residue, position and m_residue are indexed directly.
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

        // -----------------------------------------------------------------------

        // Delete column names and value "Files: " from data lines
        lines.remove(0);
        // Note that this rarely happens: need to check only the first cell of the first line, and see the word "Files" in it
        // otherwise it might have been a line with mutation "...asFile..."
        if (!lines.isEmpty() && lines.get(0)[0].contains("Files")) {
            for (String documentId : lines.get(0)) {
                if (documentId.equals("Files:")) {
                    // ok
                }
            }
            // The whole line is dropped, whatever its other cells hold.
            lines.remove(0);
        }

        //------------ LOADING CORPUS

        Model model = ModelFactory.createDefaultModel();
        // Prefixes only shorten names in the serialized output; they add no triples to the model.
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
        model.setNsPrefix("go", "http://purl.org/obo/owl/GO#"); //TODO temp for GO_ in property

        for (String[] line : lines) {
            // Rows with at most one cell are skipped with a warning.
            if (line == null || line.length <= 1 || line.equals(" ")) {
                log.warn("Empty line in " + csvFile.getName());
                continue;
            }

            // Zero chars and ints stand for an absent value, and those zeros reach the mutation
            // resource when the cells are blank.
            String documentId = null;
            String proteinIds = null;
            char wtResidue = 0;
            int position = 0;
            char mResidue = 0;
            int offset = 0;
            int mutationId = 0;
            String mutationType = null;
            String property = null;
            String direction = null;
            String text = null;

            documentId = line[documentIdColNum].trim();
            proteinIds = line[proteinIdColNum].trim();

            if (line[wtResidueColNum] != null && !line[wtResidueColNum].equals("") && !line[wtResidueColNum].equals(" ")) {
                // Only the first character is kept, so "A" and "Ala" both give 'A'.
                wtResidue = line[wtResidueColNum].trim().toCharArray()[0];
            }

            if (line[mPositionColNum] != null && !line[mPositionColNum].equals("") && !line[mPositionColNum].equals(" ")) {
                // A non-numeric position such as "12a" makes Integer.parseInt throw
                // NumberFormatException, which ends the whole conversion.
                position = Integer.parseInt(line[mPositionColNum].trim());
            }

            if (line[mResidueColNum] != null && !line[mResidueColNum].equals("") && !line[mResidueColNum].equals(" ")) {
                // Unlike the wild-type column, a mutant residue longer than one character, such as
                // "del", drops the entire row.
                if (line[mResidueColNum].trim().length() > 1) {
                    // Record is not valid; ignore it
                    continue;
                }
                mResidue = line[mResidueColNum].trim().toCharArray()[0];
            }

            if (offsetColNum != null && line[offsetColNum] != null && !line[offsetColNum].equals("") && !line[offsetColNum].equals(" ")) {
                offset = Integer.parseInt(line[offsetColNum].trim());
            }

            if (mutationIdColNum != null && line[mutationIdColNum] != null && !line[mutationIdColNum].equals("") && !line[mutationIdColNum].equals(" ")) {
                mutationId = Integer.parseInt(line[mutationIdColNum].trim());
            }

            if (mutationTypeColNum != null && line[mutationTypeColNum] != null && !line[mutationTypeColNum].equals("") && !line[mutationTypeColNum].equals(" ")) {
                mutationType = line[mutationTypeColNum].trim();
            }

            if (propertyIdColNum != null && line[propertyIdColNum] != null && !line[propertyIdColNum].equals("") && !line[propertyIdColNum].equals(" ")) {
                // A GO id such as "GO:0003824" becomes "GO_0003824", the form later appended to
                // the GO namespace URI.
                property = line[propertyIdColNum].trim().replaceAll("GO:", "GO_"); //TODO pending protege
            }
            if (directionColNum != null && line[directionColNum] != null && !line[directionColNum].equals("") && !line[directionColNum].equals(" ")) {
                direction = line[directionColNum].trim();
            }

            if (textColNum != null) {
                // Only trimmed, so an empty cell yields "" rather than null; the snippet step
                // later skips empty text.
                text = line[textColNum].trim();
            }
            // This check runs after all cells are parsed, so rows without a usable document id are
            // dropped only at this point.
            if (documentId.equals("") || documentId.equals("Not Available") || documentId.equals("N/A")) {
                continue;
            }
            log.debug("documentId: " + documentId);
            log.debug("proteinId: " + proteinIds);
            // String concatenation runs left to right, so 'A', 12, 'G' logs "GPM: A12G".
            log.debug("GPM: " + wtResidue + position + mResidue);
            log.debug("property: " + property);
            log.debug("direction: " + direction);
            if (text != null) {
                log.debug("text: " + text.replace("\n", " "));
            }
            log.debug("mutationId: " + mutationId);
            log.debug("mutationType: " + mutationType);
            log.debug("\n");

            model.createResource(creatorUriString);
            Resource document = MieoModelResourceFactory.createSioArticleResource(documentId, model, useUriSchema);

            Resource foafDocumentClass = model.createResource(Vocab.foafDocument.toString());
            // Re-adding this type for every row is harmless, because a Jena model holds each
            // triple once.
            document.addProperty(Vocab.type, foafDocumentClass);


            // Load PubMed resource
            Resource pubmed_record = MieoModelResourceFactory.createPubMedRecordResource(documentId, model);

            // Link document resource to pubmed_record resource
            document.addProperty(Vocab.isSubjectOf, pubmed_record);


            // Load mutation
            Resource singular_mutation = MieoModelResourceFactory.createSingularPointMutationResource(wtResidue, mResidue, position, model, useUriSchema);


            // Mutation annotation (i.e. MIEO document-mutation relation)
            AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(singular_mutation), model);

            // Load combined mutation (temporary URI, renamed once all members are known)
            Resource combined_mutation = null;
            // A missing or literal 0 mutation_id gets the next counter value, -1, -2, -3 and so on,
            // apart from the explicit ids, so each such row forms its own combined mutation.
            if (mutationId == 0) {
                counter--;
                mutationId = counter;
            }
            // Rows that share a mutation_id, even in different documents, share this resource; two
            // rows with id 7 give temp_combined_7 two hasMember values.
            combined_mutation = model.createResource("http://cbakerlab.quabevio.ca:8080/ontologies/mutation-impact-extraction-ontology.owl#temp_combined_" + mutationId);
            combined_mutation.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
            // member
            combined_mutation.addProperty(Vocab.hasMember, singular_mutation);
            document.addProperty(Vocab.refersTo, combined_mutation);

            // ----------------- split uniprot IDs
            String[] proteinids = null;
            // "P12345_Q67890" and "P12345, Q67890" each yield two ids; a value with neither
            // separator yields a one-element array. A comma without a following space does not
            // split.
            if (proteinIds.contains("_")) {
                proteinids = proteinIds.split("_");
            } else if (proteinIds.contains(",")) { // Hack to handle wrongly-formated csv file
                proteinids = proteinIds.split(", ");
            } else {
                proteinids = proteinIds.split("_");
            }

            for (String uniprotid : proteinids) {

                // Load protein
                UriBuilder uriBuilderProtein = UriBuilder.fromUri(Vocab.ProteinVariant.toString());
                // The id becomes a query parameter on the class URI, so every row naming the same
                // UniProt id reaches the same protein resource.
                uriBuilderProtein.queryParam("uniprot_id", uniprotid);
                URI uriProtein = uriBuilderProtein.build();
                Resource protein = model.createResource(uriProtein.toString());
                protein.addProperty(Vocab.type, Vocab.ProteinVariant);

                // Document-protein relation
                document.addProperty(Vocab.refersTo, protein);

                // Annotation document -> protein
                AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein), model);

                UriBuilder uriBuilderUniProtRecord = UriBuilder.fromUri(Vocab.UniProt_Record.toString());
                uriBuilderUniProtRecord.queryParam("uniprot_id", uniprotid);
                URI uriUniProtRecord = uriBuilderUniProtRecord.build();
                Resource uniprot_record = model.createResource(uriUniProtRecord.toString());
                uniprot_record.addProperty(Vocab.type, Vocab.UniProt_Record);

                //protein - uniprot_record link
                protein.addProperty(Vocab.isSubjectOf, uniprot_record);

                UriBuilder uriBuilderUniProtIdentifier = UriBuilder.fromUri(Vocab.UniProt_Identifier.toString());
                uriBuilderUniProtIdentifier.queryParam("uniprot_id", uniprotid);
                URI uriUniProtIdentifier = uriBuilderUniProtIdentifier.build();
                Resource uniprot_identifier = model.createResource(uriUniProtIdentifier.toString());
                uniprot_identifier.addProperty(Vocab.type, Vocab.UniProt_Identifier);

                //uniprot-identifier link
                uniprot_record.addProperty(Vocab.hasAttribute, uniprot_identifier);
                // The raw id is stored as a plain string literal on the identifier.
                uniprot_identifier.addProperty(Vocab.hasValue, uniprotid);


                // Load mutation application
                UriBuilder uriBuilderMutApplication = UriBuilder.fromUri(Vocab.ProteinMutationApplication.toString());
                // The application URI embeds both the protein URI and the temporary
                // combined-mutation URI; the renaming pass below replaces only the mutation
                // parameter.
                uriBuilderMutApplication.queryParam("protein", protein.getURI());
                uriBuilderMutApplication.queryParam("mutation", combined_mutation.getURI());
                URI uriMutApplication = uriBuilderMutApplication.build();
                Resource mutation_application = model.createResource(uriMutApplication.toString());
                mutation_application.addProperty(Vocab.type, Vocab.ProteinMutationApplication);

                //Protein-MutationApplication relations
                mutation_application.addProperty(Vocab.isApplicationOfMutation, combined_mutation);
                mutation_application.addProperty(Vocab.isApplicationOfMutationToProtein, protein);

                // Document-mutationApplication relation
                document.addProperty(Vocab.refersTo, mutation_application);

                // Annotation document -> mutation application
                AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(mutation_application), model);

                // Load protein property change (only when property and direction exist)

                if (property != null && direction != null) {
                    //TODO use a dedicated namespace such as OBOROLE

                    Resource protein_property_class = model.createResource("http://purl.org/obo/owl/GO#" + property);

                    Resource protein_property = MieoModelResourceFactory.createProteinPropertyResource(protein_property_class, protein, model, useUriSchema);

                    Resource protein_property_change_class = MieoModelResourceFactory.proteinPropertyChangeClassResource(direction, model);

                    Resource property_change = MieoModelResourceFactory.createProteinPropertyChangeResource(protein_property, protein_property_change_class, model, useUriSchema);

                    // document-protein property change relation
                    document.addProperty(Vocab.refersTo, property_change);

                    // mutation application-change relation
                    mutation_application.addProperty(Vocab.mutationApplicationCausesChange, property_change);

                    // Annotation document -> protein property change
                    Resource property_change_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(property_change, protein_property), model);

                    // Load protein property change --------------------------
                    // NOTE: relation already exists: mutation_application_causes_change
                    Resource statement_of_property_change = MieoModelPropertyReificator.reifyMutationApplicationCausesChange(mutation_application, property_change, model);

                    // document - statement of protein property change relation
                    document.addProperty(Vocab.refersTo, statement_of_property_change);

                    // Annotation document -> statement of protein property change
                    AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(statement_of_property_change), model);


                    // Load protein property
                    // document
                    document.addProperty(Vocab.refersTo, protein_property);

                    // Annotation document -> protein property
                    AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein_property), model);


                    // Load Annotation property snippet
                    if (text != null && !text.equals("") && !text.equals(" ")) {
                        // The text selector hangs on the property-change annotation, so snippets
                        // are stored only for rows with both property and direction, once per
                        // protein id.
                        AOModelResourceFactory.createTextSelectorResource(document, property_change_ann, text, model);
                    }
                } // if property & direction not null
            } // for uniprotid

            // Annotation document -> combined mutation
            AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation), model);
        }

        // Every annotation is created by the creator
        for (Resource annotation : model.listSubjectsWithProperty(Vocab.type, Vocab.AnnotationAo).toList()) {
            // Covers every annotation typed AnnotationAo in this file's model; createdOn is null,
            // so no date literal is added.
            addProvinance(annotation, model.createResource(creatorUriString), null, model);
        }

        // ---------------- Construct combined mutations id
        ResIterator combined_mutations = model.listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);

        // for each combined mutation
        while (combined_mutations.hasNext()) {
            // Each resource here still carries its temporary URI at this point.
            Resource combined_mutation = combined_mutations.next();

            // Applications are looked up through isApplicationOfMutation on the temporary
            // resource, before it is renamed.
            ResIterator protein_mutation_application = model.listSubjectsWithProperty(Vocab.isApplicationOfMutation, combined_mutation);

            // get all members
            NodeIterator members = model.listObjectsOfProperty(combined_mutation, Vocab.hasMember);
            List<Resource> memberMutations = new ArrayList<Resource>();
            while (members.hasNext()) {
                Resource member = members.next().asResource();
                memberMutations.add(member);
            }

            // The final URI depends only on the set of member URIs, so combined mutations with
            // equal member sets receive the same URI and merge when renamed.
            URI newUri = buildCombinedMutationURI(memberMutations);

            // renaming
            combined_mutation = ResourceUtils.renameResource(combined_mutation, newUri.toString());

            // Add count
            UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.countSio.toString());
            // renameResource moves every triple of the old URI onto the new one and returns the
            // new resource, which receives the count. The count URI depends only on the size, e.g.
            // "value=2", so all combined mutations of equal size share one count node.
            uriBuilder.queryParam("value", memberMutations.size() + "");
            URI uri = uriBuilder.build();
            Resource countAttr = model.createResource(uri.toString());
            // addLiteral with an int stores a typed integer literal.
            countAttr.addLiteral(Vocab.hasValue, memberMutations.size());
            countAttr.addProperty(Vocab.type, Vocab.countSio);
            combined_mutation.addProperty(Vocab.hasAttribute, countAttr);

            // rename the protein mutation applications as well
            while (protein_mutation_application.hasNext()) {
                // update application URI
                Resource mutation_application = protein_mutation_application.next();


                UriBuilder uriBuilder2 = UriBuilder.fromUri(mutation_application.getURI());
                // Only the mutation parameter changes, so the protein parameter and the link to
                // the protein are kept.
                uriBuilder2.replaceQueryParam("mutation", combined_mutation.getURI());
                URI newUri2 = uriBuilder2.build();


                // renaming
                mutation_application = ResourceUtils.renameResource(mutation_application, newUri2.toString());
            }

        }
        // The file is overwritten and written with the platform default charset.
        BufferedWriter out = new BufferedWriter(
                new OutputStreamWriter(
                        new FileOutputStream(outputFile)));
        model.write(out, "RDF/XML");
        out.close();

        log.info(csvFile + " loaded.");

    }

    /**
     * Adds pav createdBy and createdOn only for non-null arguments, so with both null the resource
     * is left unchanged.
     */
    private static void addProvinance(Resource resource, Resource createdBy, String createdOn, Model model) {
        if (createdBy != null) {
            resource.addProperty(Vocab.createdByPav, createdBy);
        }
        if (createdOn != null) {
            resource.addLiteral(Vocab.createdOnPav, createdOn);
        }
    }

    /**
     * The TreeSet sorts member URIs and drops duplicates, so members ".../B" and ".../A" always
     * give member=.../A followed by member=.../B, whatever the row order. An empty list gives the
     * bare class URI with no query.
     */
    private static URI buildCombinedMutationURI(List<Resource> elements) {
        // Sort singular mutation resources
        TreeSet<String> sortedSingularMutationURIs = new TreeSet<String>();
        for (Resource r : elements) {
            sortedSingularMutationURIs.add(r.getURI().toString());
        }

        UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.CombinedAminoAcidSequenceChange.toString());

        // add members as query parameters
        for (String singMutURI : sortedSingularMutationURIs) {
            uriBuilder.queryParam("member", singMutURI);
        }

        URI uri = uriBuilder.build();

        return uri;
    }



    /*
     * args[2] -- creator -> URI string pointing to profile (e.g. http://example.org/creator-1 )
     */
    public static void main(String[] args) throws Exception {
        // Fixed for both the demo and the command-line runs.
        useUriSchema = true;

        // A log4j.properties on the classpath takes precedence over one in the working directory;
        // without either, logging stays unconfigured and only a message is printed.
        URL log4jResource = log.getClass().getClassLoader().getResource("log4j.properties");
        boolean exists1 = log4jResource != null;
        boolean exists2 = new File("log4j.properties").exists();
        if (exists1) {
            PropertyConfigurator.configure(log4jResource);
        } else if (exists2) {
            PropertyConfigurator.configure("log4j.properties");
        } else {
            System.out.println("Could not find log4j.properties. log4j is not configured yet.");

        }

        // Any argument count other than three runs the bundled demo conversions.
        if (args.length != 3) {
            System.out.println(" ");

            // Test gold standard
            creatorUriString = "http://example.org/gold-standard";
            convert(new File("benchmark/example-data/enzyminer-corpus-demo/evaluation.csv"), new File("benchmark/example-data/enzyminer-corpus-demo/evaluation.rdf"));

            // Test multiple creators
            creatorUriString = "http://example.org/creator-1";
            convert(new File("benchmark/example-data/enzyminer-corpus-demo/results-mg.csv"), new File("benchmark/example-data/enzyminer-corpus-demo/results-mg.rdf"));

            convert(new File("benchmark/example-data/enzyminer-corpus-demo/results-mie.csv"), new File("benchmark/example-data/enzyminer-corpus-demo/results-mie.rdf"));


        } else {
            System.out.println("Read arguments from command line");

            // Parse arguments from command-line
            String goldStandardFilePath = args[0];
            // args[0] is the CSV read and args[1] is the RDF file written, whatever the variable
            // names suggest; args[2] is the creator URI.
            String annotationsFilePath = args[1];
            String creator = args[2];

            // This must precede convert, because convert reads the static field to mark each
            // annotation's creator.
            creatorUriString = creator;
            convert(new File(goldStandardFilePath), new File(annotationsFilePath));

        }

        System.out.println("Finished.");
    }


}
