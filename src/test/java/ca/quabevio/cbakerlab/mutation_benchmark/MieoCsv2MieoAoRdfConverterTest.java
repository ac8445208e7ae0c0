/*
 * Tests the current MIEO-to-AO converter against the shared CSV, then runs five MIEO converters on
 * one small input. The main test follows the conversion end to end: a bad row is reported and
 * another is skipped, rows of one mutation_id become one renamed combined mutation, each row and
 * protein pair gets its own application and protein node, and impact texts become selectors on
 * their documents.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.MIEO_CSV;
import static ca.quabevio.cbakerlab.TestRuns.literals;
import static ca.quabevio.cbakerlab.TestRuns.readRdf;
import static ca.quabevio.cbakerlab.TestRuns.set;
import static ca.quabevio.cbakerlab.TestRuns.stdout;
import static ca.quabevio.cbakerlab.TestRuns.values;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.core.UriBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MieoCsv2MieoAoRdfConverterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void convertsRowsIntoCombinedMutationsAppliedToProteinsWithTheirImpactTexts() throws Exception {
		File csv = write(folder.newFile("corpus.csv"), MIEO_CSV);
		File rdf = new File(folder.getRoot(), "corpus.rdf");
		// Captures standard output, where the converter reports rejected rows.
		String out = stdout(() -> MieoCsv2MieoAoRdfConverter.main(new String[] { csv.getPath(), rdf.getPath() }));
		Model model = readRdf(rdf);

		// The row without a document is reported and the one with a three-letter residue skipped.
		assertTrue(out.contains("WRONG LINE: [N/A, P00001"));
		// W8Tyr is missing, as is A1G from the N/A row.
		assertEquals(set("A12G", "K45R", "L7P"), values(model, Vocab.SingularMutationDenotation_OneLetterFormat));
		// Rows of one mutation_id are one combined mutation, named after its members.
		List<Resource> combined = model.listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange).toList();
		// One combined mutation for mutation_id 1 (rows 1 and 2) and one for mutation_id 2.
		assertEquals(2, combined.size());
		assertEquals(set("A12G/K45R", "L7P"), values(model, Vocab.CombinedAminoAcidSequenceChange_Identifier));
		// After the rename pass, each application is linked to a renamed combined mutation and its
		// URI names that mutation. Without the URI schema each row has its own protein node.
		List<Resource> applications = model.listSubjectsWithProperty(Vocab.type, Vocab.ProteinMutationApplication).toList();
		// Rows 1 and 2 give one application each, and row 3, which names two proteins, gives two.
		assertEquals(4, applications.size());
		for (Resource application : applications) {
			Resource mutation = application.getPropertyResourceValue(Vocab.isApplicationOfMutation);
			assertTrue(combined.contains(mutation));
			// replaceQueryParam leaves the URI unchanged only if the URI already has a mutation
			// parameter equal to the linked mutation's URI.
			assertEquals(application.getURI(),
					UriBuilder.fromUri(application.getURI()).replaceQueryParam("mutation", mutation.getURI()).build().toString());
		}
		assertEquals(4, model.listSubjectsWithProperty(Vocab.type, Vocab.ProteinVariant).toList().size());
		// Each impact text is selected on its document as the context of the change's annotation.
		assertEquals(set("A12G increased the catalytic activity", "L7P lowered the thermal stability"), literals(model, Vocab.exactAos));
		for (Resource selector : model.listSubjectsWithProperty(Vocab.exactAos).toList()) {
			Resource annotation = model.listSubjectsWithProperty(Vocab.contextAo, selector).next();
			Resource change = annotation.getPropertyResourceValue(Vocab.hasTopicAo);
			// The annotation's topic is a change that some mutation application causes.
			assertTrue(model.contains(null, Vocab.mutationApplicationCausesChange, change));
			// The selector and its annotation point at the same document.
			assertEquals(selector.getPropertyResourceValue(Vocab.onDocumentAof), annotation.getPropertyResourceValue(Vocab.annotatesDocumentAof));
		}
	}

	@Test
	public void backupVariantTakesThreeArguments() throws Exception {
		File csv = write(folder.newFile("corpus.csv"), MIEO_CSV);
		File rdf = new File(folder.getRoot(), "corpus.rdf");
		// The backup variant needs a third argument; the value given here has no bearing on the
		// identifiers checked.
		MieoCsv2MieoAoRdfConverterBackup.main(new String[] { csv.getPath(), rdf.getPath(), "unused" });

		assertEquals(set("A12G/K45R", "L7P"), values(readRdf(rdf), Vocab.CombinedAminoAcidSequenceChange_Identifier));
	}

	/**
	 * Gives the five converters one signature so the loop can run each of them on the same input.
	 */
	private interface Converter {
		void convert(String csv, String rdf) throws Exception;
	}

	@Test
	public void everyMieoConverterKeepsRowsWithoutAnIdApartAndLeavesABlankResidueOut() throws Exception {
		String creator = "http://example.org/creator-1";
		for (Converter converter : new Converter[] {
				(csv, rdf) -> MieoCsv2MieoAoRdfConverter.main(new String[] { csv, rdf }),
				(csv, rdf) -> MieoCsv2MieoAoRdfConverterBackup.main(new String[] { csv, rdf, "unused" }),
				(csv, rdf) -> MieoCsv2MieoAoRdfConverterOld.main(new String[] { csv, rdf, creator }),
				(csv, rdf) -> MieoCsv2MieoAoRdfConverterOld2.main(new String[] { csv, rdf, creator }),
				(csv, rdf) -> MieoCsv2MieoNifRdfConverter.main(new String[] { csv, rdf }) }) {
			// A row without an id, a row with the explicit id 1 and a row with no wild-type residue.
			File csv = write(folder.newFile(), MIEO_CSV[0], "22222\tQ99999\tL\t7\tP\t\t\t\t\t\t",
					"11111\tP12345\tA\t12\tG\t\t\t\t\t1\t", "33333\tP12345\t\t5\tW\t\t\t\t\t\t");
			// newFile gives each converter its own output file, so no run reads an earlier run's
			// RDF.
			File rdf = folder.newFile();
			converter.convert(csv.getPath(), rdf.getPath());

			// Three rows give three combined mutations: the two rows without an id merge neither
			// with each other nor with id 1, and the row without a wild-type residue still gets
			// one.
			assertEquals(3, readRdf(rdf).listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange).toList().size());
		}
	}

	@Test
	public void aFilesRowAfterTheHeaderIsDropped() throws Exception {
		List<String> lines = new java.util.ArrayList<String>(Arrays.asList(MIEO_CSV));
		// Index 1 puts the Files row right after the header.
		lines.add(1, "Files:\tcorpus-1.txt\t\t\t\t\t\t\t\t\t");
		File csv = write(folder.newFile("corpus.csv"), lines.toArray(new String[0]));
		File rdf = new File(folder.getRoot(), "corpus.rdf");
		MieoCsv2MieoAoRdfConverter.main(new String[] { csv.getPath(), rdf.getPath() });

		// Only the two real documents appear, with no id from the Files row or from the N/A row.
		assertEquals(set("11111", "22222"), values(readRdf(rdf), Vocab.PubMed_Identifier));
	}
}
