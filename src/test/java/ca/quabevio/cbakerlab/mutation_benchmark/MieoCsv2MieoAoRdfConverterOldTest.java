/*
 * Tests the two older AO converters, which take a creator URI as their third argument. With the
 * first converter's URI schema, a protein or an annotation set is named by a query on its class
 * URI, so rows naming the same thing share one node. The second converter is checked for creator
 * marks and for annotations with two topics.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.MIEO_CSV;
import static ca.quabevio.cbakerlab.TestRuns.literals;
import static ca.quabevio.cbakerlab.TestRuns.readRdf;
import static ca.quabevio.cbakerlab.TestRuns.set;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.UriBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MieoCsv2MieoAoRdfConverterOldTest {

	private static final String CREATOR = "http://example.org/creator-1";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the shared CSV to a fresh file and converts it with Old2 when old2 is true, otherwise
	 * with Old, then parses the RDF/XML output.
	 */
	private Model convert(boolean old2) throws Exception {
		File csv = write(folder.newFile(), MIEO_CSV);
		File rdf = folder.newFile();
		String[] args = { csv.getPath(), rdf.getPath(), CREATOR };
		if (old2) {
			MieoCsv2MieoAoRdfConverterOld2.main(args);
		} else {
			MieoCsv2MieoAoRdfConverterOld.main(args);
		}
		return readRdf(rdf);
	}

	@Test
	public void withTheUriSchemaOneThingMetInSeveralRowsIsOneNode() throws Exception {
		Model model = convert(false);

		Set<String> proteins = new HashSet<String>();
		for (Resource protein : model.listSubjectsWithProperty(Vocab.type, Vocab.ProteinVariant).toList()) {
			proteins.add(protein.getURI());
		}
		// There are only two protein nodes, one per UniProt id, even though P12345 appears in
		// three rows; P00001 of the N/A row gets none.
		assertEquals(new HashSet<String>(java.util.Arrays.asList(
				UriBuilder.fromUri(Vocab.ProteinVariant.getURI()).queryParam("uniprot_id", "P12345").build().toString(),
				UriBuilder.fromUri(Vocab.ProteinVariant.getURI()).queryParam("uniprot_id", "Q99999").build().toString())), proteins);
		// Combined mutations are still renamed after their members.
		for (Resource application : model.listSubjectsWithProperty(Vocab.type, Vocab.ProteinMutationApplication).toList()) {
			Resource mutation = application.getPropertyResourceValue(Vocab.isApplicationOfMutation);
			// After renaming, a combined mutation's URI carries its members as a member query
			// parameter.
			assertTrue(mutation.hasProperty(Vocab.hasMember) && mutation.getURI().contains("?member="));
		}
	}

	@Test
	public void collectsTheAnnotationsOfOneCreatorInOneSet() throws Exception {
		Model model = convert(false);

		Resource set = model.listSubjectsWithProperty(Vocab.createdByPav, model.getResource(CREATOR)).next();
		assertEquals(UriBuilder.fromUri(Vocab.AnnotationSetAo.getURI()).queryParam("creator", CREATOR).build().toString(), set.getURI());
		// The set has as many items as the model has annotations.
		assertEquals(model.listSubjectsWithProperty(Vocab.type, Vocab.AnnotationAo).toList().size(),
				model.listObjectsOfProperty(set, Vocab.itemAo).toList().size());
		// Each impact text is selected for the annotation of its property change.
		assertEquals(set("A12G increased the catalytic activity", "L7P lowered the thermal stability"), literals(model, Vocab.exactAos));
		for (Resource selector : model.listSubjectsWithProperty(Vocab.exactAos).toList()) {
			Resource annotation = model.listSubjectsWithProperty(Vocab.contextAo, selector).next();
			// The topic of each selected text's annotation has propertyChangeAppliesTo, so it is a
			// property change.
			assertTrue(annotation.getPropertyResourceValue(Vocab.hasTopicAo).hasProperty(Vocab.propertyChangeAppliesTo));
		}
	}

	@Test
	public void old2SelectsImpactTextsForTheChangeAndPropertyAnnotation() throws Exception {
		Model model = convert(true);

		for (Resource annotation : model.listSubjectsWithProperty(Vocab.type, Vocab.AnnotationAo).toList()) {
			// Old2 marks each annotation with the creator directly.
			assertTrue(annotation.hasProperty(Vocab.createdByPav, model.getResource(CREATOR)));
		}
		assertEquals(set("A12G increased the catalytic activity", "L7P lowered the thermal stability"), literals(model, Vocab.exactAos));
		for (Resource selector : model.listSubjectsWithProperty(Vocab.exactAos).toList()) {
			Resource annotation = model.listSubjectsWithProperty(Vocab.contextAo, selector).next();
			// Old2 gives the annotation of each impact text two topics: the change and its
			// property.
			assertEquals(2, model.listObjectsOfProperty(annotation, Vocab.hasTopicAo).toList().size());
		}
	}
}
