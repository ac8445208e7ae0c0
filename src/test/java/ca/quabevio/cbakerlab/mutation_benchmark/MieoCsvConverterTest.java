/*
 * Checks that MieoCsvConverter merges consecutive rows of one mutation_id into one row of the
 * six-column merged format, and that it reports the N/A row on standard output.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import static ca.quabevio.cbakerlab.TestRuns.MIEO_CSV;
import static ca.quabevio.cbakerlab.TestRuns.stdout;
import static ca.quabevio.cbakerlab.TestRuns.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MieoCsvConverterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void joinsConsecutiveRowsOfOneMutationIdIntoOneMergedRow() throws Exception {
		File csv = write(folder.newFile("corpus.csv"), MIEO_CSV);
		File merged = new File(folder.getRoot(), "merged.csv");
		String out = stdout(() -> MieoCsvConverter.main(new String[] { csv.getPath(), merged.getPath() }));

		assertTrue(out.contains("WRONG LINE: [N/A, P00001"));
		List<String[]> rows = new CSVReader(new FileReader(merged), '\t').readAll();
		// The header plus one row per mutation_id; the row with a three-letter residue leaves no
		// trace.
		assertEquals(3, rows.size());
		assertArrayEquals(new String[] { "document_id", "uniprot_id", "mutation", "property_id", "direction", "text" }, rows.get(0));
		// Mutations are joined with a slash, GO: becomes GO_, and the direction keeps its case, as
		// "negative" shows on the next row.
		assertArrayEquals(new String[] { "11111", "P12345", "A12G/K45R", "GO_0003824", "POSITIVE", "A12G increased the catalytic activity" }, rows.get(1));
		assertArrayEquals(new String[] { "22222", "Q99999_P12345", "L7P", "GO_0009266", "negative", "L7P lowered the thermal stability" }, rows.get(2));
	}
}
