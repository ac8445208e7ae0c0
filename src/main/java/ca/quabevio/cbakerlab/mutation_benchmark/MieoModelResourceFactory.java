package ca.quabevio.cbakerlab.mutation_benchmark;

import ca.quabevio.cbakerlab.mutation.ImpactDirection;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.ws.rs.core.UriBuilder;

import org.apache.commons.lang.StringUtils;

/**
 * Creates the MIEO resources of the converters in the given model, each a URI resource with its
 * rdf:type. With useUriSchema, the URI is the class URI plus query parameters naming what
 * identifies the thing, so one thing met in two rows or two files is one node. Without it, every
 * call makes a fresh timestamped instance.
 */
public class MieoModelResourceFactory {

	public static Resource createSioArticleResource(String documentId, Model model, boolean useUriSchema) {
		return createInstance(Vocab.articleSio, model, useUriSchema, "pubmed_id", documentId);
	}

	public static Resource createPubMedRecordResource(String documentId, Model model) {
		return createRecordResource(Vocab.PubMed_Record, Vocab.PubMed_Identifier, "pubmed_id", documentId, model);
	}

	public static Resource createUniProtRecordResource(String uniprotId, Model model) {
		return createRecordResource(Vocab.UniProt_Record, Vocab.UniProt_Identifier, "uniprot_id", uniprotId, model);
	}

	public static Resource createEcRecordResource(String ecNumber, Model model) {
		return createRecordResource(Vocab.EC_Record, Vocab.EC_Identifier, "ec_number", ecNumber, model);
	}

	public static Resource createProteinVariantResource(String proteinId, Model model, boolean useUriSchema) {
		return createInstance(Vocab.ProteinVariant, model, useUriSchema, "uniprot_id", proteinId);
	}

	public static Resource createSingularPointMutationResource(char wtResidue, char mResidue, int position, Model model, boolean useUriSchema) {
		return createInstance(Vocab.SingularAminoAcidSequenceChange, model, useUriSchema, "mutation", wtResidue + Integer.toString(position) + mResidue);
	}

	/**
	 * The denotation of the one-letter form, e.g. ...?annotation=A123G; callers add its type and value.
	 */
	public static Resource createSingularPointMutationDenotationResource(char wtResidue, char mResidue, int position, Model model) {
		return model.createResource(uri(Vocab.SingularMutationDenotation_OneLetterFormat, "annotation", wtResidue + Integer.toString(position) + mResidue));
	}

	/**
	 * With the schema, the URI has one "member" parameter per member URI, sorted, as the converters
	 * build it when they rename combined mutations. Callers add the type.
	 */
	public static Resource createCombinedMutationResource(List<Resource> singularMutations, Model model, boolean useUriSchema) {
		TreeSet<String> sortedMemberURIs = new TreeSet<String>();
		for (Resource singularMutation : singularMutations) {
			sortedMemberURIs.add(singularMutation.getURI());
		}
		List<String> parameters = new ArrayList<String>();
		for (String member : sortedMemberURIs) {
			parameters.add("member");
			parameters.add(member);
		}
		Resource combinedMutation = createInstance(Vocab.CombinedAminoAcidSequenceChange, model, useUriSchema, parameters.toArray(new String[0]));
		for (Resource singularMutation : singularMutations) {
			combinedMutation.addProperty(Vocab.hasMember, singularMutation);
		}
		return combinedMutation;
	}

	/**
	 * The value is the members' one-letter forms (the hasValue of their denotations), sorted and
	 * joined by "/", e.g. "A12G/K45R"; no members give "".
	 */
	public static Resource createCombinedMutationIdentifierResource(List<Resource> memberMutations, Model model) {
		List<String> values = new ArrayList<String>();
		for (Resource member : memberMutations) {
			for (Statement denotedBy : member.listProperties(Vocab.isDenotedBy).toList()) {
				values.add(denotedBy.getResource().getProperty(Vocab.hasValue).getString());
			}
		}
		Collections.sort(values);
		String value = StringUtils.join(values, "/");
		Resource identifier = createInstance(Vocab.CombinedAminoAcidSequenceChange_Identifier, model, true, "value", value);
		identifier.addProperty(Vocab.hasValue, value);
		return identifier;
	}

	public static Resource createMutationApplicationResource(Resource combinedMutation, Resource protein, Model model, boolean useUriSchema) {
		Resource application = createInstance(Vocab.ProteinMutationApplication, model, useUriSchema,
				"protein", protein.getURI(), "mutation", combinedMutation.getURI());
		application.addProperty(Vocab.isApplicationOfMutation, combinedMutation);
		application.addProperty(Vocab.isApplicationOfMutationToProtein, protein);
		return application;
	}

	/**
	 * An instance of the given property class (a GO class) that is an attribute of the protein.
	 */
	public static Resource createProteinPropertyResource(Resource proteinPropertyClass, Resource protein, Model model, boolean useUriSchema) {
		Resource property = createInstance(proteinPropertyClass, model, useUriSchema, "protein", protein.getURI());
		protein.addProperty(Vocab.hasAttribute, property);
		return property;
	}

	public static Resource createProteinPropertyResourceByProtein(Resource protein, Model model, boolean useUriSchema) {
		return createProteinPropertyResource(Vocab.ProteinProperty, protein, model, useUriSchema);
	}

	/**
	 * ImpactDirection keys, in any case, give the positive, negative or neutral subclass of
	 * ProteinPropertyChange; any other direction gives ProteinPropertyChange itself.
	 */
	public static Resource proteinPropertyChangeClassResource(String direction, Model model) {
		Resource changeClass;
		if (direction.equalsIgnoreCase(ImpactDirection.POSITIVE)) {
			changeClass = Vocab.PositiveProteinPropertyChange;
		} else if (direction.equalsIgnoreCase(ImpactDirection.NEGATIVE)) {
			changeClass = Vocab.NegativeProteinPropertyChange;
		} else if (direction.equalsIgnoreCase(ImpactDirection.NEUTRAL)) {
			changeClass = Vocab.NeutralProteinPropertyChange;
		} else {
			return model.createResource(Vocab.ProteinPropertyChange.getURI());
		}
		return model.createResource(changeClass.getURI()).addProperty(Vocab.subClassOf, Vocab.ProteinPropertyChange);
	}

	public static Resource createProteinPropertyChangeResource(Resource proteinProperty, Resource proteinPropertyChangeClass, Model model, boolean useUriSchema) {
		Resource change = createInstance(proteinPropertyChangeClass, model, useUriSchema, "property", proteinProperty.getURI());
		change.addProperty(Vocab.propertyChangeAppliesTo, proteinProperty);
		return change;
	}

	/**
	 * A change its callers link to the property themselves.
	 */
	public static Resource createProteinPropertyChangeResource(Model model) {
		return Utils.createTimestampedInstance(Vocab.ProteinPropertyChange, model);
	}

	/**
	 * A NIF string holding the text, with the document as its source, referring to each topic.
	 */
	public static Resource createStringResource(String text, Resource document, List<Resource> topics, Model model) {
		Resource string = Utils.createTimestampedInstance(Vocab.stringStr, model);
		string.addProperty(Vocab.anchorOfStr, text);
		string.addProperty(Vocab.sourceUrlStr, document);
		for (Resource topic : topics) {
			string.addProperty(Vocab.refersTo, topic);
		}
		return string;
	}

	/**
	 * A record (e.g. UniProt_Record?uniprot_id=P12345) with an identifier attribute whose value is
	 * the id.
	 */
	private static Resource createRecordResource(Resource recordClass, Resource identifierClass, String parameter, String id, Model model) {
		Resource record = createInstance(recordClass, model, true, parameter, id);
		Resource identifier = createInstance(identifierClass, model, true, parameter, id);
		record.addProperty(Vocab.hasAttribute, identifier);
		identifier.addProperty(Vocab.hasValue, id);
		return record;
	}

	/**
	 * @param parameters query parameter names and values, in turn, used with the URI schema
	 */
	static Resource createInstance(Resource klass, Model model, boolean useUriSchema, String... parameters) {
		if (!useUriSchema) {
			return Utils.createTimestampedInstance(klass, model);
		}
		Resource instance = model.createResource(uri(klass, parameters));
		instance.addProperty(Vocab.type, klass);
		return instance;
	}

	private static String uri(Resource klass, String... parameters) {
		UriBuilder uriBuilder = UriBuilder.fromUri(klass.getURI());
		for (int i = 0; i < parameters.length; i += 2) {
			uriBuilder.queryParam(parameters[i], parameters[i + 1]);
		}
		return uriBuilder.build().toString();
	}
}
