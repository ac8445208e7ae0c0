/*
 * Turns a tab-separated table of mutation-impact annotations into an RDF/XML graph built with
 * Jena. convert reads every row and finds columns by header name. For each row it adds a document,
 * an annotation set, a singular point mutation with its one-letter denotation, a temporary
 * combined mutation keyed by mutation_id, and, for each protein id, a protein variant, its UniProt
 * record and identifier, a mutation application and an optional property change. After all rows,
 * each temporary combined mutation is renamed to a URI derived from its sorted members and given a
 * member count, and the mutation applications that point to it are renamed to match. main sets the
 * static fields useUriSchema and creatorUriString, which convert reads, so they must be set before
 * each call.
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

public class MieoCsv2MieoAoRdfConverterOld {

    private static final Logger log = Logger
            .getLogger(MieoCsv2MieoAoRdfConverterOld.class);

    /**
     * Passed to every MieoModelResourceFactory call that takes it; only main sets it, to true, so
     * until then it keeps the default false.
     */
    private static boolean useUriSchema;

    /**
     * Creator URI for the annotation set; convert reads its current value, so main assigns it
     * before each conversion and one value can serve several files.
     */
    static String creatorUriString;


    /**
     * Reads the whole table into memory, builds one Jena model across all its rows, runs the
     * combined-mutation renaming pass, and writes the model to outputFile; a failed parse or write
     * ends the conversion with an exception.
     */
    private static void convert(File csvFile, File outputFile) throws IOException, URISyntaxException
    {
        Map<String, Resource> uritrees = new HashMap<>();
        Set<Resource> leaves = new HashSet<>();
        Map<String, Resource> SIOclasses = new HashMap<>();
        // Negative running number for rows without a mutation_id, so each such row becomes its own
        // combined mutation.
        int counter = 0;

        log.info("Loading corpus from " + csvFile.getName());
        InputStream stream = new FileInputStream(csvFile);
        CSVReader csvReader = null;
        // Tab is the field separator, so a comma-separated file arrives as one cell per row, and
        // the row is then skipped as empty.
        csvReader = new CSVReader(new InputStreamReader(stream),'\t');
        // Row 0 is the header; an empty file has no row 0, so the lines.get(0) calls below throw
        // IndexOutOfBoundsException.
        List<String[] > lines = csvReader.readAll();
        csvReader.close();


        // A missing column only logs a warning here; document_id, uniprot_id, wt_residue, position
        // and m_residue are later used as array indexes without a null check, so if any of them is
        // absent the row loop fails on the first row.
        Integer documentIdColNum = Utils.columnNumber("document_id", lines.get(0));
        if (documentIdColNum == null){log.warn(csvFile + " does not have document_id");}

        Integer proteinIdColNum = Utils.columnNumber("uniprot_id", lines.get(0));
        if (proteinIdColNum == null){log.warn(csvFile + " does not have uniprot_id");}

        Integer wtResidueColNum = Utils.columnNumber("wt_residue", lines.get(0));
        if (wtResidueColNum == null){log.warn(csvFile + " does not have wt_residue");}

        Integer mPositionColNum = Utils.columnNumber("position", lines.get(0));
        if (mPositionColNum == null){log.warn(csvFile + " does not have 'position'");}

        Integer mResidueColNum = Utils.columnNumber("m_residue", lines.get(0));
        if (mResidueColNum == null){log.warn(csvFile + " does not have m_residue");}

        Integer offsetColNum = Utils.columnNumber("coordinate_offset", lines.get(0));
        if (offsetColNum == null){log.warn(csvFile + " does not have coordinate_offset");}

        Integer propertyIdColNum = Utils.columnNumber("property_id", lines.get(0));
        if (propertyIdColNum == null){log.warn(csvFile + " does not have property_id");}

        Integer directionColNum = Utils.columnNumber("direction", lines.get(0));
        if (directionColNum == null){log.warn(csvFile + " does not have 'direction'");}

        Integer textColNum = Utils.columnNumber("text", lines.get(0));
        if (textColNum == null){log.warn(csvFile + " does not have 'text'");}

        Integer mutationIdColNum = Utils.columnNumber("mutation_id", lines.get(0));
        if (mutationIdColNum == null){log.warn(csvFile + " does not have mutation_id");}

        Integer mutationTypeColNum = Utils.columnNumber("mutation_type", lines.get(0));
        if (mutationTypeColNum == null){log.warn(csvFile + " does not have mutation_type");}

        // remove header
        lines.remove(0);

        // in case the first cell has something unusual
        if (!lines.isEmpty() && lines.get(0)[0].contains("Files")){
            for (String documentId : lines.get(0)){
                if (documentId.equals("Files:")){

                }
            }
            // Drops a second leading row whose first cell contains "Files", so that it is not read
            // as data.
            lines.remove(0);
        }
        // build an Jena RDF model
        Model model = ModelFactory.createDefaultModel();
        // Prefixes only shorten names in the RDF/XML output; they do not change any triple.
        model.setNsPrefix("mieo", "http://ontology-host.example:8080/ontologies/mutation-impact-extraction-ontology.owl#");
        model.setNsPrefix("sio", "http://semanticscience.org/resource/");
        model.setNsPrefix("lsrn","http://purl.oclc.org/SADI/LSRN/");
        model.setNsPrefix("str","http://nlp2rdf.lod2.eu/schema/string/");
        model.setNsPrefix("foaf","http://xmlns.com/foaf/0.1/");
        model.setNsPrefix("ao","http://purl.org/ao/");
        model.setNsPrefix("aos","http://purl.org/ao/selectors/");
        model.setNsPrefix("aot","http://purl.org/ao/types/");
        model.setNsPrefix("aof","http://purl.org/ao/foaf/");
        model.setNsPrefix("pav","http://purl.org/pav/");
        model.setNsPrefix("go","http://purl.org/obo/owl/GO#");


        // iterate through all the lines
        for (String[] line : lines) {
            System.out.println(line);
            // Rows with at most one cell are treated as empty and skipped with a warning.
            if (line == null || line.length <= 1 || line.equals(" ")){log.warn("Empty line in "+csvFile.getName());continue;}

            // load information

            String documentId = line[documentIdColNum].trim();
            String proteinIds =  line[proteinIdColNum].trim();

            // '\0' stands for a missing residue and is left out of the denotation value.
            char wtResidue = '\0';
            // A blank cell gives the '\0' placeholder; otherwise the first character of the
            // trimmed value is kept, so "Ala" becomes 'A'.
            if(line[wtResidueColNum] == null || line[wtResidueColNum].equals("")||line[wtResidueColNum].equals(" "))
                wtResidue = '\0';
            else
                wtResidue = line[wtResidueColNum].trim().toCharArray()[0];


            int position = 0;
            // A blank position becomes 0; a non-numeric value throws NumberFormatException and
            // stops the whole file.
            if(line[mPositionColNum] == null||line[mPositionColNum].equals("")||line[mPositionColNum].equals(" "))
                position =  0;
            else
                position = Integer.parseInt(line[mPositionColNum].trim());

            char mResidue = '\0';
            // Unlike the wild-type residue, a mutant residue longer than one character (for
            // example "del") drops the entire row through continue.
            if(line[mResidueColNum] == null ||line[mResidueColNum].equals("")||line[mResidueColNum].equals(" "))
                mResidue = '\0';
            else if(line[mResidueColNum].trim().length() > 1)
                continue;
            else
                mResidue = line[mResidueColNum].trim().toCharArray()[0];

            int offset = 0;
            if(offsetColNum == null || line[offsetColNum] == null || line[offsetColNum].equals("")|| line[offsetColNum].equals(" "))
                offset = 0;
            else
                offset = Integer.parseInt(line[offsetColNum].trim());

            int mutationId = 0;
            // 0 means no mutation id; it is replaced by a negative running number before the
            // combined mutation is built.
            if(mutationIdColNum == null || line[mutationIdColNum] == null || line[mutationIdColNum].equals("")|| line[mutationIdColNum].equals(" "))
                mutationId = 0;
            else
                mutationId = Integer.parseInt(line[mutationIdColNum].trim());

            String mutationType = null;
            if(mutationTypeColNum == null ||line[mutationTypeColNum] == null ||line[mutationTypeColNum].equals("")||line[mutationTypeColNum].equals(" "))
                mutationType = null;
            else
                mutationType = line[mutationTypeColNum].trim();

            String property = null;
            // Turns the GO prefix into a local name, for example "GO:0003824" becomes
            // "GO_0003824", which is later appended to the GO namespace to form a class URI.
            if(propertyIdColNum == null ||line[propertyIdColNum] == null ||line[propertyIdColNum].equals("")||line[propertyIdColNum].equals(" "))
                property = null;
            else
                property = line[propertyIdColNum].trim().replaceAll("GO:", "GO_");

            String direction = null;
            if(directionColNum == null ||line[directionColNum] == null ||line[directionColNum].equals("")||line[directionColNum].equals(" "))
                direction = null;
            else
                direction = line[directionColNum].trim();

            String text = null;
            // Only the column has to exist here; empty or single-space text is filtered out before
            // a text selector is made.
            if(textColNum != null)
                text = line[textColNum].trim();




            // skip rows without a usable document id
            if(documentId.equals("") || documentId.equals("Not Available") || documentId.equals("N/A")){
                continue;
            }

            log.debug("documentId: "+ documentId);
            log.debug("proteinId: "+ proteinIds);
            log.debug("GPM: "+ wtResidue+ position+ mResidue);
            log.debug("property: "+ property);
            log.debug("direction: "+ direction);
            if (text != null){
                log.debug("text: "+ text.replace("\n"," "));
            }
            log.debug("mutationId: "+ mutationId);
            log.debug("mutationType: "+ mutationType);

            //////////////////////// build the model ////////////////////////////

            // provenance for annotation
            Resource creator = model.createResource(creatorUriString);

            // relevant PUBMED record
            Resource document = MieoModelResourceFactory.createSioArticleResource(documentId, model, useUriSchema);
            Resource foafDocumentClass = model.createResource(Vocab.foafDocument.toString());
            // Every row adds this type again; Jena keeps a single copy of a repeated triple, so
            // rows from the same document do not duplicate it.
            document.addProperty(Vocab.type, foafDocumentClass);

            Resource pubmed_record = MieoModelResourceFactory.createPubMedRecordResource(documentId, model);
            document.addProperty(Vocab.isSubjectOf, pubmed_record);

            // instantiated class
            UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.AnnotationSetAo.toString());
            // The set URI depends only on the creator, so all rows of one conversion feed the same
            // annotation set resource and its ao:item list grows row by row.
            uriBuilder.queryParam("creator",creator.getURI().toString());
            URI uri = uriBuilder.build();

            Resource provinanceAnnotationSet = model.createResource(uri.toString());
            provinanceAnnotationSet.addProperty(Vocab.createdByPav, creator);
            provinanceAnnotationSet.addProperty(Vocab.annotatesDocumentAof, document);

            // build single mutation
            Resource singular_mutation = MieoModelResourceFactory.createSingularPointMutationResource(wtResidue, mResidue, position, model, useUriSchema);

            // instantiated denotation class
            UriBuilder uriBuilderSPMDenotation = UriBuilder.fromUri(Vocab.SingularMutationDenotation_OneLetterFormat.toString());
            // The query value is wild type, position and mutant, for example 'A', 123, 'V' gives
            // "A123V"; a '\0' placeholder is kept in this URI string.
            uriBuilderSPMDenotation.queryParam("annotation",Character.toString(wtResidue)+Integer.toString(position)+Character.toString(mResidue));
            URI uriSPMDenotation = uriBuilderSPMDenotation.build();

            Resource singular_mutation1_denotation = model.createResource(uriSPMDenotation.toString());
            singular_mutation1_denotation.addProperty(Vocab.type, Vocab.SingularMutationDenotation_OneLetterFormat);
            // The stored value strips the '\0' placeholder, so a row with no wild-type residue,
            // position 45 and mutant 'G' yields "45G".
            singular_mutation1_denotation.addProperty(Vocab.hasValue, (wtResidue + Integer.toString(position) + mResidue).replace("\0", ""));

            // conect with mutation
            singular_mutation.addProperty(Vocab.isDenotedBy, singular_mutation1_denotation);

            document.addProperty(Vocab.refersTo, singular_mutation);
            // Each entity the document refers to also gets an annotation, which is added to the
            // creator's set; the same pattern repeats for proteins, applications, property changes
            // and combined mutations.
            Resource singular_mutation_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(singular_mutation), model);
            // give to the annotation set
            provinanceAnnotationSet.addProperty(Vocab.itemAo, singular_mutation_ann);

            // create variable for combined mutation
            Resource combined_mutation = null;
            // no mutation id given: assign a negative running number, apart from the explicit ids
            if (mutationId == 0){counter = counter-1; mutationId=counter;}
            // Rows with the same mutation id share this node and add their singular mutations as
            // members, for example two rows with id 7 give one node with two members; rows without
            // an id get -1, -2 and so on, one node each.
            combined_mutation = model.createResource("http://ontology-host.example:8080/ontologies/mutation-impact-extraction-ontology.owl#temp_combined_"+mutationId);
            combined_mutation.addProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
            combined_mutation.addProperty(Vocab.hasMember, singular_mutation);

            document.addProperty(Vocab.refersTo,combined_mutation);

            String []proteinids = null;
            // An underscore takes precedence over a comma; comma splitting needs ", " with the
            // space, so "P1,P2" stays one id, and a value with no separator becomes a one-element
            // array.
            if (proteinIds.contains("_")){
                proteinids = proteinIds.split("_");
            }else if(proteinIds.contains(",")){
                proteinids = proteinIds.split(", ");
            }else{
                proteinids = proteinIds.split("_");
            }

            // collect all protein variants
            // collect protein mutation applications
            for (String uniprotid : proteinids){
                // build protein obj
                // instantiated protein class
                UriBuilder uriBuilderProtein = UriBuilder.fromUri(Vocab.ProteinVariant.toString());
                // The variant URI depends only on the UniProt id, so the same protein in different
                // rows or documents maps to one resource.
                uriBuilderProtein.queryParam("uniprot_id",uniprotid);

                URI uriProtein = uriBuilderProtein.build();


                Resource protein = model.createResource(uriProtein.toString());

                protein.addProperty(Vocab.type, Vocab.ProteinVariant);

                document.addProperty(Vocab.refersTo, protein);
                Resource protein_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(protein), model);
                provinanceAnnotationSet.addProperty(Vocab.itemAo, protein_ann);

                // connect protein variant with uniprot ID
                // instantiated uniprot class
                UriBuilder uriBuilderUniProtRecord = UriBuilder.fromUri(Vocab.UniProt_Record.toString());
                uriBuilderUniProtRecord.queryParam("uniprot_id",uniprotid);

                URI uriUniProtRecord = uriBuilderUniProtRecord.build();

                // The record and identifier URIs use the same UniProt id parameter under different
                // class URIs, so each protein has exactly one of each.
                Resource uniprot_record = model.createResource(uriUniProtRecord.toString());

                uniprot_record.addProperty(Vocab.type, Vocab.UniProt_Record);

                protein.addProperty(Vocab.isSubjectOf, uniprot_record);

                // instantiated uniprot identifier
                UriBuilder uriBuilderUniProtIdentifier = UriBuilder.fromUri(Vocab.UniProt_Identifier.toString());
                uriBuilderUniProtIdentifier.queryParam("uniprot_id",uniprotid);

                URI uriUniProtIdentifier = uriBuilderUniProtIdentifier.build();

                Resource uniprot_identifier = model.createResource(uriUniProtIdentifier.toString());

                uniprot_identifier.addProperty(Vocab.type, Vocab.UniProt_Identifier);


                uniprot_record.addProperty(Vocab.hasAttribute, uniprot_identifier);
                uniprot_identifier.addProperty(Vocab.hasValue, uniprotid);


                // instantiated mutation application class
                UriBuilder uriBuilderMutApplication = UriBuilder.fromUri(Vocab.ProteinMutationApplication.toString());
                // The mutation parameter still holds the temporary combined URI; the pass after
                // the row loop replaces it with the final one.
                uriBuilderMutApplication.queryParam("protein",protein.getURI());
                uriBuilderMutApplication.queryParam("mutation", combined_mutation.getURI());

                URI uriMutApplication = uriBuilderMutApplication.build();

                Resource mutation_application = model.createResource(uriMutApplication.toString());

                mutation_application.addProperty(Vocab.type, Vocab.ProteinMutationApplication);
                mutation_application.addProperty(Vocab.isApplicationOfMutation, combined_mutation);
                mutation_application.addProperty(Vocab.isApplicationOfMutationToProtein, protein);


                document.addProperty(Vocab.refersTo, mutation_application);
                Resource mutation_application_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(mutation_application), model);
                provinanceAnnotationSet.addProperty(Vocab.itemAo, mutation_application_ann);

                //// properties and change with direction //// possible to have empty field here
                if(property != null && direction!= null){
                    System.out.println("@1: " + property + direction);

                    // add protein property
                    Resource protein_property_class = model.createResource("http://purl.org/obo/owl/GO#"+property);
                    Resource protein_property =  MieoModelResourceFactory.createProteinPropertyResource(protein_property_class, protein, model, useUriSchema);
                    // add property change class
                    Resource protein_property_change_class = MieoModelResourceFactory.proteinPropertyChangeClassResource(direction, model);
                    // add instantiated property change class
                    Resource property_change = MieoModelResourceFactory.createProteinPropertyChangeResource(protein_property, protein_property_change_class, model, useUriSchema);

                    document.addProperty(Vocab.refersTo, property_change);
                    // This link must exist before reification below, which turns the same
                    // application-to-change relation into a statement resource that the document
                    // can refer to.
                    mutation_application.addProperty(Vocab.mutationApplicationCausesChange, property_change);
                    Resource property_change_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(property_change), model);
                    provinanceAnnotationSet.addProperty(Vocab.itemAo, property_change_ann);

                    // create statement of property change
                    Resource statement_of_property_change = MieoModelPropertyReificator.reifyMutationApplicationCausesChange(mutation_application, property_change, model);
                    document.addProperty(Vocab.refersTo, statement_of_property_change);
                    // debug output
                    System.out.println(statement_of_property_change.getURI());
                    Resource statement_of_property_change_ann = AOModelResourceFactory
                            .createAnnotationResource(document, Arrays.asList(statement_of_property_change), model);
                    provinanceAnnotationSet.addProperty(Vocab.itemAo, statement_of_property_change_ann);

                    // add also protein property class to the document
                    document.addProperty(Vocab.refersTo, protein_property);
                    Resource protein_property_ann = AOModelResourceFactory.createAnnotationResource(
                            document,
                            Arrays.asList(protein_property),
                            model);
                    provinanceAnnotationSet.addProperty(Vocab.itemAo, protein_property_ann);

                    if (text != null && !text.equals("") && !text.equals(" ")){
                        // The text selector hangs off the property change annotation, so text is
                        // recorded only for rows that carry a property and a direction.
                        AOModelResourceFactory.createTextSelectorResource(document, property_change_ann, text, model);
                    }
                }

            }

            // Annotated once per row, after the protein loop, so a combined mutation shared by
            // several rows receives one annotation per row.
            Resource combined_mutation_ann = AOModelResourceFactory.createAnnotationResource(document, Arrays.asList(combined_mutation), model);
            provinanceAnnotationSet.addProperty(Vocab.itemAo, combined_mutation_ann);






        }

        // Runs after all rows, so each combined mutation already has every member gathered from
        // rows sharing its mutation id.
        ResIterator combined_mutations = model.listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange);
        while (combined_mutations.hasNext()) {
            Resource combined_mutation = combined_mutations.next();

            // Applications are found while the temporary URI still exists; after the rename below
            // they could no longer be looked up by it.
            ResIterator protein_mutation_application = model.listSubjectsWithProperty(Vocab.isApplicationOfMutation,
                    combined_mutation);

            NodeIterator members = model.listObjectsOfProperty(combined_mutation, Vocab.hasMember);

            List<Resource> memberMutations = new ArrayList<Resource>();
            while (members.hasNext()) {
                Resource member = members.next().asResource();
                memberMutations.add(member);
            }

            URI newUri = buildCombinedMutationURI(memberMutations);
            // renameResource moves every triple of the old node to the new URI and returns the new
            // resource, which is why the variable is reassigned.
            combined_mutation = ResourceUtils.renameResource(combined_mutation, newUri.toString());
            // build count property object                   
            UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.countSio.toString());
            // The count node URI carries the member count, for example value=2 for two members, so
            // combined mutations of equal size share one count node.
            uriBuilder.queryParam("value","" + memberMutations.size());           

            URI uri = uriBuilder.build();

            Resource countAttr = model.createResource(uri.toString());
            // addLiteral with an int stores a typed integer literal rather than a plain string.
            countAttr.addLiteral(Vocab.hasValue, memberMutations.size());            
            countAttr.addProperty(Vocab.type, Vocab.countSio);

            // attach count to combined AA mutation object
            combined_mutation.addProperty(Vocab.hasAttribute, countAttr); 
            // update other existing statements
            while (protein_mutation_application.hasNext()) {
                Resource mutation_application = protein_mutation_application.next();         

                UriBuilder uriBuilder2 = UriBuilder.fromUri(mutation_application.getURI());
                // Only the mutation parameter is swapped for the final combined URI; the protein
                // parameter stays, so the application URI stays consistent with its triples.
                uriBuilder2.replaceQueryParam("mutation",combined_mutation.getURI());

                URI newUri2 = uriBuilder2.build();
                mutation_application = ResourceUtils.renameResource(mutation_application, newUri2.toString());

            }
        }

        // The writer uses the platform default charset; closing it flushes the buffered RDF/XML to
        // the file.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
        model.write(out, "RDF/XML");
        out.close();

        log.info(csvFile + " loaded.");

    }

    /**
     * Builds the final combined mutation URI from the member URIs sorted as strings; the sorted
     * set also drops duplicates, so members added in any order, or added twice, give the same URI.
     */
    private static URI buildCombinedMutationURI(List<Resource> elements) {
        // sort element URIs so URI not dependent on initial order
        TreeSet<String> sortedSingularMutationURIs = new TreeSet<>();
        for (Resource r : elements) {
            sortedSingularMutationURIs.add(r.getURI().toString());
        }

        // build URI
        UriBuilder uriBuilder = UriBuilder.fromUri(Vocab.CombinedAminoAcidSequenceChange.toString());

        // One member parameter per distinct singular mutation; two temporary combined nodes with
        // the same member set get the same URI and so become one resource after renaming.
        for (String singMutURI : sortedSingularMutationURIs) {
            uriBuilder.queryParam("member", singMutURI);
        }

        URI uri = uriBuilder.build();

        return uri;
    }


    /**
     * Expects the input table path, the output RDF path and the creator URI; with any other
     * argument count it converts a fixed set of demo files instead.
     */
    public static void main(String[] args) throws Exception {

        useUriSchema = true;

        // load logging parameters
        boolean exists1 = log.getClass().getClassLoader().getResource("log4j.properties") != null;
        boolean exists2 = (new File("log4j.properties")).exists();

        // The classpath copy of log4j.properties wins over one in the working directory.
        if (exists1) PropertyConfigurator.configure(log.getClass()
                .getClassLoader().getResource("log4j.properties"));
        else if (exists2) PropertyConfigurator.configure("log4j.properties");
        else System.out.println("Could not find log4j.properties. log4j is not configured yet.");

        // The evaluation file gets its own creator URI, and both results files share a second one
        // because creatorUriString keeps its value between the two calls.
        if (args.length != 3){
            System.out.println(" ");
            creatorUriString = "http://example.org/gold-standard";
            convert(new File("benchmark/example-data/enzyminer-corpus-demo/evaluation.csv"),
                    new File("benchmark/example-data/enzyminer-corpus-demo/evaluation.rdf"));
            creatorUriString = "http://example.org/creator-1";
            convert(new File("benchmark/example-data/enzyminer-corpus-demo/results-mg.csv"), new File(
                    "benchmark/example-data/enzyminer-corpus-demo/results-mg.rdf"));
            convert(new File("benchmark/example-data/enzyminer-corpus-demo/results-mie.csv"), new File(
                    "benchmark/example-data/enzyminer-corpus-demo/results-mie.rdf"));


            System.out.println("Finished.");
            return;
        }

        // The creator URI must be assigned before convert, which builds the annotation set URI
        // from it.
        creatorUriString = args[2];

        convert(new File(args[0]),new File(args[1]));


        System.out.println("Finished.");

    }



}
