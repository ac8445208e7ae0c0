/*
 * Runs the three OMM impact CSV converters on the shared OMM_CSV rows and inspects the RDF each
 * one writes. Every converter gets the same two arguments, the CSV path and the output RDF path,
 * through the Converter interface, so one helper can drive them all. Spans are rebuilt from the
 * model as "text start end" strings in sorted sets, so each converter's output can be compared
 * with SPANS regardless of how many resources or what order it produces. The AO converter is also
 * checked for the graph linking each selector to a mutation application and a protein.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.OMM_CSV;
import static ca.quabevio.cbakerlab.TestRuns.readRdf;
import static ca.quabevio.cbakerlab.TestRuns.set;
import static ca.quabevio.cbakerlab.TestRuns.values;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three converters of OMM impact CSV: rows 100-137, 5-38 and 0-21 of OMM_CSV.
 */
public class OmmImpactCsv2RdfConvertersTest {

	/**
	 * Each entry is the impact text, its start offset and its end offset; "no mutation was found"
	 * has 21 characters, so 0 to 21.
	 */
	private static final Set<String> SPANS = set(
			"A12G increased the catalytic activity 100 137",
			"L7P lowered the thermal stability 5 38",
			"no mutation was found 0 21");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Lets each converter's static main be passed as a method reference.
	 */
	private interface Converter {
		void main(String[] args) throws Exception;
	}

	/**
	 * Every call writes OMM_CSV to a new temporary file and writes RDF to another, so no two runs
	 * share input or output.
	 */
	private Model convert(Converter converter) throws Exception {
		File csv = write(folder.newFile(), OMM_CSV);
		File rdf = folder.newFile();
		converter.main(new String[] { csv.getPath(), rdf.getPath() });
		return readRdf(rdf);
	}

	/** The exact text, start and end of every offset-range selector. */
	private static Set<String> selectedSpans(Model model) {
		// A TreeSet makes the comparison ignore order, but identical spans collapse into one
		// entry.
		Set<String> spans = new TreeSet<String>();
		for (Resource selector : model.listSubjectsWithProperty(Vocab.type, Vocab.OffsetRangeSelectorAos).toList()) {
			long offset = selector.getProperty(Vocab.offsetAos).getLong();
			// The end is offset plus range: offset 100 with range 37 gives "... 100 137".
			spans.add(selector.getProperty(Vocab.exactAos).getString() + " " + offset + " " + (offset + selector.getProperty(Vocab.rangeAos).getLong()));
		}
		return spans;
	}

	/** The text, begin and end index of every NIF string. */
	private static Set<String> strings(Model model) {
		Set<String> spans = new TreeSet<String>();
		// NIF strings are found as any subject carrying anchorOf, whatever their type.
		for (Resource string : model.listSubjectsWithProperty(Vocab.anchorOfStr).toList()) {
			spans.add(string.getProperty(Vocab.anchorOfStr).getString() + " " + string.getProperty(Vocab.beginIndexStr).getLong()
					+ " " + string.getProperty(Vocab.endIndexStr).getLong());
		}
		return spans;
	}

	@Test
	public void aoConverterSelectsEachImpactByOffsetForTheChangeOfTheEnzyme() throws Exception {
		Model model = convert(OmmImpactCsv2MieoAoRdfConverter::main);

		assertEquals(SPANS, selectedSpans(model));
		// For each selector, follow the annotation whose context it is to its topic change, then
		// the mutation application causing that change, then its protein, and require the protein
		// to carry the attribute the change applies to.
		for (Resource selector : model.listSubjectsWithProperty(Vocab.type, Vocab.OffsetRangeSelectorAos).toList()) {
			Resource change = model.listSubjectsWithProperty(Vocab.contextAo, selector).next().getPropertyResourceValue(Vocab.hasTopicAo);
			Resource application = model.listSubjectsWithProperty(Vocab.mutationApplicationCausesChange, change).next();
			Resource protein = application.getPropertyResourceValue(Vocab.isApplicationOfMutationToProtein);
			assertTrue(protein.hasProperty(Vocab.hasAttribute, change.getPropertyResourceValue(Vocab.propertyChangeAppliesTo)));
		}
		assertEquals(set("1.1.1.1", "2.7.1.1", "3.2.1.4"), values(model, Vocab.EC_Identifier));
		// "na" gives a combined mutation without members.
		assertEquals(set("A12G", "K45R", "L7P"), values(model, Vocab.SingularMutationDenotation_OneLetterFormat));
		// One combined change per row, including the "na" row.
		assertEquals(3, model.listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange).toList().size());
	}

	@Test
	public void oldAoConverterAlsoKeepsTheImpactAsAStringWithIndexes() throws Exception {
		Model model = convert(OmmImpactCsv2MieoAoRdfConverterOld::main);

		assertEquals(SPANS, selectedSpans(model));
		assertEquals(SPANS, strings(model));
	}

	@Test
	public void nifConverterKeepsTheImpactAsAStringWithIndexes() throws Exception {
		assertEquals(SPANS, strings(convert(OmmImpactCsv2MieoNifRdfConverter::main)));
	}

	@Test
	public void aBlankMutationCountsAsNa() throws Exception {
		// Runs all three converters on the same kind of input, each with its own files.
		for (Converter converter : new Converter[] { OmmImpactCsv2MieoAoRdfConverter::main, OmmImpactCsv2MieoAoRdfConverterOld::main, OmmImpactCsv2MieoNifRdfConverter::main }) {
			// The fourth column, the mutation, is empty in the added row.
			File csv = write(folder.newFile(), OMM_CSV[0], OMM_CSV[1], "44444\t1.1.1.1\tE. coli\t\t0\t10\tno mutation");
			File rdf = folder.newFile();
			converter.main(new String[] { csv.getPath(), rdf.getPath() });

			// One combined change from the OMM_CSV line plus one from the blank-mutation row, so a
			// blank mutation still yields a combined change.
			assertEquals(2, readRdf(rdf).listSubjectsWithProperty(Vocab.type, Vocab.CombinedAminoAcidSequenceChange).toList().size());
		}
	}
}
