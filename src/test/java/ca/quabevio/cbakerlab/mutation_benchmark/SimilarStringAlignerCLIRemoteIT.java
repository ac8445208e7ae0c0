/*
 * Integration test of SimilarStringAlignerCLI against a repository on the Sesame server. It builds
 * a gold-standard RDF file from MIEO_CSV and an experiment RDF file from OMM_CSV in one folder,
 * loads the folder through SesameCLI, then runs the aligner in simulate mode and in run mode.
 * After each run a SPARQL query lists the StringSimilarity nodes attached to selectors, so the two
 * modes can be told apart by whether any were stored.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.MIEO_CSV;
import static ca.quabevio.cbakerlab.TestRuns.OMM_CSV;
import static ca.quabevio.cbakerlab.TestRuns.SESAME_SERVER;
import static ca.quabevio.cbakerlab.TestRuns.createRepository;
import static ca.quabevio.cbakerlab.TestRuns.mieoAoRdf;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertEquals;

import ca.quabevio.cbakerlab.sesame_utils.SesameCLI;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SimilarStringAlignerCLI on the impact texts of a MIEO/AO gold standard (text selectors) and an
 * OMM/AO experiment (offset-range selectors) in a repository of the Sesame server.
 */
public class SimilarStringAlignerCLIRemoteIT {

	/**
	 * Server and repository options shared by every SesameCLI and aligner call; the repository
	 * name must match the one created in the test.
	 */
	private static final String[] SERVER = { "-s", SESAME_SERVER, "-r", "aligner-it" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Groups each similarity with its score and selector text and counts the selectors carrying
	 * it; HAVING drops similarities on no selector and ORDER BY text keeps the result lines
	 * stable.
	 */
	private List<String> similarities() throws Exception {
		File query = write(folder.newFile(), "PREFIX mieo: <" + Vocab.MIEO + ">",
				"SELECT ?text ?score (COUNT(DISTINCT ?selector) AS ?selectors) WHERE {",
				"  ?similarity a mieo:StringSimilarity ; mieo:hasValue ?score .",
				"  ?selector mieo:hasAttribute ?similarity ; <" + Vocab.exactAos.getURI() + "> ?text .",
				"} GROUP BY ?similarity ?text ?score HAVING (COUNT(?selector) > 0) ORDER BY ?text");
		File results = folder.newFile();
		SesameCLI.main(new String[] { "-t", "sparql", "-q", query.getPath(), "-o", results.getPath(), SERVER[0], SERVER[1], SERVER[2], SERVER[3] });
		return FileUtils.readLines(results, "UTF-8");
	}

	private void align(String mode) throws Exception {
		// The gold and experiment graphs are named by the graph URIs the add task derives from the
		// gold.rdf and experiment.rdf file names.
		SimilarStringAlignerCLI.main(new String[] { SERVER[0], SERVER[1], SERVER[2], SERVER[3],
				"-g", "http://example.com/gold.rdf", "-e", "http://example.com/experiment.rdf", "--mode", mode });
	}

	@Test
	public void runWritesAScoredSimilarityForEachPairOfSimilarImpactTexts() throws Exception {
		createRepository("aligner-it");
		File corpus = folder.newFolder("corpus");
		mieoAoRdf(corpus, "gold", MIEO_CSV);
		File omm = write(folder.newFile("omm.csv"), OMM_CSV);
		// The experiment file is written into the corpus folder next to the gold file so one add
		// loads both.
		OmmImpactCsv2MieoAoRdfConverter.main(new String[] { omm.getPath(), new File(corpus, "experiment.rdf").getPath() });
		SesameCLI.main(new String[] { "-t", "add", "-i", corpus.getPath(), SERVER[0], SERVER[1], SERVER[2], SERVER[3] });

		align("simulate");
		// Simulate mode stores nothing: only the header line comes back.
		assertEquals(Arrays.asList("text\tscore\tselectors"), similarities());

		// Documents 11111 and 22222 are in both graphs, each with the same impact text.
		align("run");
		// A score of 1.0 for identical texts, and two selectors, one from each graph.
		assertEquals(Arrays.asList("text\tscore\tselectors",
				"A12G increased the catalytic activity\t1.0\t2",
				"L7P lowered the thermal stability\t1.0\t2"), similarities());
	}
}
