package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.MIEO_CSV;
import static ca.quabevio.cbakerlab.TestRuns.SESAME_SERVER;
import static ca.quabevio.cbakerlab.TestRuns.createRepository;
import static ca.quabevio.cbakerlab.TestRuns.mieoAoRdf;
import static ca.quabevio.cbakerlab.TestRuns.stdout;
import static org.junit.Assert.assertTrue;

import ca.quabevio.cbakerlab.sesame_utils.SesameCLI;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Evaluator on two graphs that SesameCLI loaded into a repository of the Sesame server.
 */
public class EvaluatorRemoteIT {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void scoresTwoGraphsOfTheServer() throws Exception {
		// Runs the shell script; the test fails unless the script exits with 0.
		createRepository("evaluator-it");
		File corpus = folder.newFolder("corpus");
		mieoAoRdf(corpus, "gold", MIEO_CSV);
		mieoAoRdf(corpus, "experiment", MIEO_CSV[0], MIEO_CSV[1], MIEO_CSV[3]);
		SesameCLI.main(new String[] { "-t", "add", "-i", corpus.getPath(), "-s", SESAME_SERVER, "-r", "evaluator-it" });

		String out = stdout(() -> Evaluator.main(new String[] { "-s", SESAME_SERVER, "-r", "evaluator-it", "-m", EvaluatorTest.METRICS,
				"-g", "http://example.com/gold.rdf", "-e", "http://example.com/experiment.rdf" }));
		// Three of the four gold mutations are found and none are wrong: precision 1.0, recall
		// 0.75, and F = 2·1.0·0.75/1.75 = 0.8571428571428571.
		assertTrue(out, out.contains("precision=1.0") && out.contains("recall=0.75") && out.contains("F-measure=0.8571428571428571"));
	}
}
