package ca.quabevio.cbakerlab.mutation_benchmark;

/**
 * A PubMed record; MieoCsv2MieoAoRdfConverterOld2 keeps a set of them.
 */
public class PubMedRecord {
}
