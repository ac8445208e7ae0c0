/*
 * Holds the RDF terms that the converters, the aligner and the resource factories share, as
 * model-free Jena resources and properties built once when the class loads. Each term's URI is its
 * namespace string joined to a local name. The MIEO terms go through two small helpers, and the
 * others call ResourceFactory directly. The factories build instance URIs from these class URIs,
 * either by adding query parameters or a timestamp suffix, so editing any string here changes
 * every URI derived from it.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * RDF terms of the converters and the aligner. A member without a suffix is the MIEO term of that
 * name; a suffix names the namespace of the term: Sio (SIO), Ao, Aof, Aos (AO and its foaf and
 * selector parts), Pav and Str (NIF string).
 */
public class Vocab {

	/**
	 * The only public namespace; changing it renames every MIEO class and property, and with them
	 * every schema URI such as ProteinVariant?uniprot_id=P12345.
	 */
	public static final String MIEO = "http://rdf-host.example/ontologies/mutation-impact-extraction-ontology.owl#";
	private static final String SIO = "http://semanticscience.org/resource/";
	private static final String AO = "http://purl.org/ao/";
	private static final String AOF = "http://purl.org/ao/foaf/";
	private static final String AOS = "http://purl.org/ao/selectors/";
	private static final String PAV = "http://purl.org/pav/";
	private static final String STR = "http://nlp2rdf.lod2.eu/schema/string/";

	/**
	 * These alias the standard RDF and RDFS terms; the factories tag each instance they create
	 * with this rdf:type.
	 */
	public static final Property type = RDF.type;
	public static final Property subClassOf = RDFS.subClassOf;
	public static final Resource foafDocument = ResourceFactory.createResource("http://xmlns.com/foaf/0.1/Document");

	// SIO
	public static final Resource articleSio = ResourceFactory.createResource(SIO + "SIO_000154");
	public static final Resource countSio = ResourceFactory.createResource(SIO + "SIO_000794");

	// MIEO properties
	public static final Property refersTo = mieoProperty("refersTo");
	public static final Property isSubjectOf = mieoProperty("isSubjectOf");
	public static final Property isDenotedBy = mieoProperty("isDenotedBy");
	public static final Property hasValue = mieoProperty("hasValue");
	public static final Property hasAttribute = mieoProperty("hasAttribute");
	public static final Property hasMember = mieoProperty("hasMember");
	public static final Property hasUniqueIdentifier = mieoProperty("hasUniqueIdentifier");
	public static final Property mutationApplicationCausesChange = mieoProperty("mutationApplicationCausesChange");
	public static final Property isApplicationOfMutation = mieoProperty("isApplicationOfMutation");
	public static final Property isApplicationOfMutationToProtein = mieoProperty("isApplicationOfMutationToProtein");
	public static final Property propertyChangeAppliesTo = mieoProperty("propertyChangeAppliesTo");
	public static final Property arg1 = mieoProperty("arg1");
	public static final Property arg2 = mieoProperty("arg2");

	// MIEO classes
	public static final Resource SingularAminoAcidSequenceChange = mieoClass("SingularAminoAcidSequenceChange");
	public static final Resource CombinedAminoAcidSequenceChange = mieoClass("CombinedAminoAcidSequenceChange");
	/**
	 * The factory always gives identifiers of this class the URI schema, keyed by the joined
	 * value, so two combined mutations with the same member forms share one identifier node.
	 */
	public static final Resource CombinedAminoAcidSequenceChange_Identifier = mieoClass("CombinedAminoAcidSequenceChange_Identifier");
	public static final Resource SingularMutationDenotation_OneLetterFormat = mieoClass("SingularMutationDenotation_OneLetterFormat");
	public static final Resource ProteinVariant = mieoClass("ProteinVariant");
	public static final Resource ProteinProperty = mieoClass("ProteinProperty");
	public static final Resource ProteinMutationApplication = mieoClass("ProteinMutationApplication");
	public static final Resource ProteinPropertyChange = mieoClass("ProteinPropertyChange");
	/**
	 * proteinPropertyChangeClassResource picks one of these three by direction and adds its
	 * subClassOf link to ProteinPropertyChange in the model.
	 */
	public static final Resource PositiveProteinPropertyChange = mieoClass("PositiveProteinPropertyChange");
	public static final Resource NegativeProteinPropertyChange = mieoClass("NegativeProteinPropertyChange");
	public static final Resource NeutralProteinPropertyChange = mieoClass("NeutralProteinPropertyChange");
	public static final Resource ProteinPropertyChangeApplication = mieoClass("ProteinPropertyChangeApplication");
	public static final Resource StatementOfMutationEffect = mieoClass("StatementOfMutationEffect");
	public static final Resource StringSimilarity = mieoClass("StringSimilarity");
	/**
	 * Each record class pairs with the identifier class below it; both get the same query
	 * parameter, so UniProt_Record?uniprot_id=P12345 has as its attribute
	 * UniProt_Identifier?uniprot_id=P12345, whose value is P12345.
	 */
	public static final Resource PubMed_Record = mieoClass("PubMed_Record");
	public static final Resource PubMed_Identifier = mieoClass("PubMed_Identifier");
	public static final Resource UniProt_Record = mieoClass("UniProt_Record");
	public static final Resource UniProt_Identifier = mieoClass("UniProt_Identifier");
	public static final Resource EC_Record = mieoClass("EC_Record");
	public static final Resource EC_Identifier = mieoClass("EC_Identifier");

	// AO
	public static final Resource AnnotationAo = ResourceFactory.createResource(AO + "Annotation");
	public static final Resource AnnotationSetAo = ResourceFactory.createResource(AO + "AnnotationSet");
	public static final Property itemAo = ResourceFactory.createProperty(AO, "item");
	public static final Property hasTopicAo = ResourceFactory.createProperty(AO, "hasTopic");
	public static final Property contextAo = ResourceFactory.createProperty(AO, "context");
	public static final Property annotatesDocumentAof = ResourceFactory.createProperty(AOF, "annotatesDocument");
	public static final Property onDocumentAof = ResourceFactory.createProperty(AOF, "onDocument");
	public static final Resource TextSelectorAos = ResourceFactory.createResource(AOS + "TextSelector");
	public static final Resource OffsetRangeSelectorAos = ResourceFactory.createResource(AOS + "OffsetRangeSelector");
	public static final Property exactAos = ResourceFactory.createProperty(AOS, "exact");
	/**
	 * The offset and range selectors take these properties as typed literals made from longs.
	 */
	public static final Property offsetAos = ResourceFactory.createProperty(AOS, "offset");
	public static final Property rangeAos = ResourceFactory.createProperty(AOS, "range");

	// PAV
	public static final Property createdByPav = ResourceFactory.createProperty(PAV, "createdBy");
	public static final Property createdOnPav = ResourceFactory.createProperty(PAV, "createdOn");

	// NIF string
	public static final Resource stringStr = ResourceFactory.createResource(STR + "String");
	public static final Property anchorOfStr = ResourceFactory.createProperty(STR, "anchorOf");
	public static final Property sourceUrlStr = ResourceFactory.createProperty(STR, "sourceUrl");
	public static final Property beginIndexStr = ResourceFactory.createProperty(STR, "beginIndex");
	public static final Property endIndexStr = ResourceFactory.createProperty(STR, "endIndex");

	/**
	 * This runs during static initialisation, before later fields are set. It still sees MIEO
	 * because MIEO is a constant expression, and the compiler inlines its value.
	 */
	private static Resource mieoClass(String name) {
		return ResourceFactory.createResource(MIEO + name);
	}

	/**
	 * The local name is appended straight after MIEO's "#", so "hasValue" gives the MIEO URI
	 * ending in #hasValue.
	 */
	private static Property mieoProperty(String name) {
		return ResourceFactory.createProperty(MIEO, name);
	}
}
