package ca.quabevio.cbakerlab.mutation_benchmark;

/**
 * A spreadsheet row holding a snippet of a PubMed record; MieoCsv2MieoAoRdfConverterOld2 keeps a
 * map of them.
 */
public class PubMedRecordSnippetSpreadsheetRow {
}
