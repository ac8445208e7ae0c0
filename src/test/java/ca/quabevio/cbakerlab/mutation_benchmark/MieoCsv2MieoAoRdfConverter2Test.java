/*
 * Converts a merged CSV, with one mutation column such as A12G/K45R per row, to RDF and checks the
 * combined mutation built for each row. A real mutation gets members, an identifier and a member
 * count, while the na and blank rows link to one shared node with an UNKNOWN_ identifier.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.readRdf;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MieoCsv2MieoAoRdfConverter2Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Finds the protein that is the subject of the UniProt record, then the application that
	 * points to it. Each next() takes the first match and throws if there is none.
	 */
	private Resource applicationOf(Model model, String uniprotId) {
		Resource protein = model.listSubjectsWithProperty(Vocab.isSubjectOf, MieoModelResourceFactory.createUniProtRecordResource(uniprotId, model)).next();
		return model.listSubjectsWithProperty(Vocab.isApplicationOfMutationToProtein, protein).next();
	}

	@Test
	public void convertsMergedRowsAndMarksNaMutationsUnknown() throws Exception {
		File csv = write(folder.newFile("merged.csv"),
				"document_id\tuniprot_id\tmutation\tproperty_id\tdirection\ttext",
				"11111\tP12345\tA12G/K45R\tGO:0003824\tPOSITIVE\tA12G increased the catalytic activity",
				"44444\tP22222\tna\tGO:0003824\tNEUTRAL\tno effect on activity",
				"55555\tP33333\t \tGO:0003824\tNEUTRAL\tno effect on activity");
		File rdf = new File(folder.getRoot(), "merged.rdf");
		MieoCsv2MieoAoRdfConverter2.main(new String[] { csv.getPath(), rdf.getPath() });
		Model model = readRdf(rdf);

		// The mutations of one row are the members of one combined mutation.
		Resource combined = applicationOf(model, "P12345").getPropertyResourceValue(Vocab.isApplicationOfMutation);
		assertEquals(2, model.listObjectsOfProperty(combined, Vocab.hasMember).toList().size());
		assertEquals("A12G/K45R", combined.getPropertyResourceValue(Vocab.hasUniqueIdentifier).getProperty(Vocab.hasValue).getString());
		// The attribute holds the member count as a long literal: 2 for A12G/K45R.
		assertTrue(combined.getPropertyResourceValue(Vocab.hasAttribute).hasLiteral(Vocab.hasValue, 2L));

		// An "na" row, or a blank mutation, has a combined mutation without members, with an
		// UNKNOWN identifier, and its change follows the direction.
		Resource application = applicationOf(model, "P22222");
		Resource unknown = application.getPropertyResourceValue(Vocab.isApplicationOfMutation);
		// The unknown node is the CombinedAminoAcidSequenceChange class resource itself, so both
		// rows link to the same node.
		assertEquals(Vocab.CombinedAminoAcidSequenceChange.getURI(), unknown.getURI());
		assertEquals(unknown, applicationOf(model, "P33333").getPropertyResourceValue(Vocab.isApplicationOfMutation));
		boolean unknownIdentifier = false;
		// Checks every identifier on the node and passes if any of them starts with UNKNOWN_.
		for (Resource identifier : model.listObjectsOfProperty(unknown, Vocab.hasUniqueIdentifier).mapWith(n -> n.asResource()).toList()) {
			unknownIdentifier |= identifier.getProperty(Vocab.hasValue).getString().startsWith("UNKNOWN_");
		}
		assertTrue(unknownIdentifier);
		Resource change = application.getPropertyResourceValue(Vocab.mutationApplicationCausesChange);
		// The row's NEUTRAL direction gives a NeutralProteinPropertyChange.
		assertTrue(change.hasProperty(Vocab.type, Vocab.NeutralProteinPropertyChange));
	}
}
