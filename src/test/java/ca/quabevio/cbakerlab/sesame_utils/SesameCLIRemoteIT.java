/*
 * Integration test of SesameCLI against a repository on the Sesame server, running add, sparql and
 * clear in turn. The run helper adds the server, repository and output options to each task and
 * reads back the shared results file. Because that file stays on disk between calls, the order of
 * tasks decides what each call returns.
 */
package ca.quabevio.cbakerlab.sesame_utils;

import static ca.quabevio.cbakerlab.TestRuns.MIEO_CSV;
import static ca.quabevio.cbakerlab.TestRuns.SESAME_SERVER;
import static ca.quabevio.cbakerlab.TestRuns.createRepository;
import static ca.quabevio.cbakerlab.TestRuns.mieoAoRdf;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SesameCLI on a repository of the Sesame server.
 */
public class SesameCLIRemoteIT {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private List<String> run(String... task) throws Exception {
		File results = new File(folder.getRoot(), "results.tsv");
		String[] server = { "-s", SESAME_SERVER, "-r", "sesame-cli-it", "-o", results.getPath() };
		// Server options come first, followed by the task arguments.
		String[] args = Arrays.copyOf(server, server.length + task.length);
		System.arraycopy(task, 0, args, server.length, task.length);
		SesameCLI.main(args);
		// The results file persists between calls, so a task that writes none returns the last
		// query's lines; the test ignores those returns.
		return results.exists() ? FileUtils.readLines(results, "UTF-8") : null;
	}

	@Test
	public void addsOneGraphPerFileOrTheGivenContextQueriesAndClears() throws Exception {
		createRepository("sesame-cli-it");
		File corpus = folder.newFolder("corpus");
		File a = mieoAoRdf(corpus, "a", MIEO_CSV);
		mieoAoRdf(corpus, "b", MIEO_CSV[0], MIEO_CSV[1]);
		File graphs = write(folder.newFile("graphs.rq"), "SELECT DISTINCT ?graph WHERE { GRAPH ?graph { ?s ?p ?o } } ORDER BY ?graph");

		// Adding a folder puts each file in its own graph, named after the file.
		run("-t", "add", "-i", corpus.getPath());
		// With -c, file a goes into the given context as well, giving three graphs in all.
		run("-t", "add", "-i", a.getPath(), "-c", "http://example.org/corpus");
		assertEquals(Arrays.asList("graph", "http://example.com/a.rdf", "http://example.com/b.rdf", "http://example.org/corpus"),
				run("-t", "sparql", "-q", graphs.getPath()));
		// "-n" appends the "Results: N" line; L7P of document 22222 appears once per protein.
		assertEquals(Arrays.asList("pubmed_id\tuniprot_id\tmutation", "11111\tP12345\tA12G", "11111\tP12345\tK45R",
				"22222\tP12345\tL7P", "22222\tQ99999\tL7P", "Results: 4"), run("-t", "sparql", "-q", "examples/mg_grounded_ao.rq", "-n"));

		run("-t", "clear");
		// After clear no graph remains: the header and a count of 0.
		assertEquals(Arrays.asList("graph", "Results: 0"), run("-t", "sparql", "-q", graphs.getPath(), "-n"));
	}
}
