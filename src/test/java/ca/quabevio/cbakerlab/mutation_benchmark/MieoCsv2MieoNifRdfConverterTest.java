/*
 * Converts the shared CSV with the NIF converter and checks each impact text. The text becomes a
 * string anchored on it that refers to a change and that change's property, and the source
 * document refers to both. The test also checks that each change-to-property link is recorded as
 * an application with arg1 and arg2.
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
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MieoCsv2MieoNifRdfConverterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void impactTextsAreStringsReferringToTheChangeAndTheProperty() throws Exception {
		File csv = write(folder.newFile("corpus.csv"), MIEO_CSV);
		File rdf = new File(folder.getRoot(), "corpus.rdf");
		MieoCsv2MieoNifRdfConverter.main(new String[] { csv.getPath(), rdf.getPath() });
		Model model = readRdf(rdf);

		assertEquals(set("A12G increased the catalytic activity", "L7P lowered the thermal stability"), literals(model, Vocab.anchorOfStr));
		for (Resource string : model.listSubjectsWithProperty(Vocab.type, Vocab.stringStr).toList()) {
			Resource document = string.getPropertyResourceValue(Vocab.sourceUrlStr);
			List<Resource> topics = model.listObjectsOfProperty(string, Vocab.refersTo).mapWith(n -> n.asResource()).toList();
			assertEquals(2, topics.size());
			// The change is whichever topic has propertyChangeAppliesTo; the other topic must be
			// its property.
			Resource change = topics.get(0).hasProperty(Vocab.propertyChangeAppliesTo) ? topics.get(0) : topics.get(1);
			assertTrue(topics.contains(change.getPropertyResourceValue(Vocab.propertyChangeAppliesTo)));
			for (Resource topic : topics) {
				// The string's source document also refers to each topic.
				assertTrue(model.contains(document, Vocab.refersTo, topic));
			}
		}
		// Each change applies to its property, also as a reified statement.
		for (Resource application : model.listSubjectsWithProperty(Vocab.type, Vocab.ProteinPropertyChangeApplication).toList()) {
			Resource change = application.getPropertyResourceValue(Vocab.arg1);
			assertTrue(change.hasProperty(Vocab.propertyChangeAppliesTo, application.getPropertyResourceValue(Vocab.arg2)));
		}
		// Four applications, the same count that the AO converter's test expects for mutation
		// applications from this CSV.
		assertEquals(4, model.listSubjectsWithProperty(Vocab.type, Vocab.ProteinPropertyChangeApplication).toList().size());
	}
}
