/*
 * Builds reified statements as RDF resources in a Jena model: each method creates a node for a
 * Vocab class and links the two given resources to it through Vocab.arg1 and Vocab.arg2, returning
 * the new node. The mutation-effect node comes from Utils.createTimestampedInstance, while the
 * property-change application uses model.createResource directly.
 */
package ca.quabevio.cbakerlab.mutation_benchmark;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

public class MieoModelPropertyReificator {


	public static Resource reifyMutationApplicationCausesChange( Resource mutationApplication, Resource propertyChange, Model model ) {

		Resource statement_of_mutation_effect = Utils.createTimestampedInstance( Vocab.StatementOfMutationEffect, model );
		statement_of_mutation_effect.addProperty( Vocab.arg1, mutationApplication );
		statement_of_mutation_effect.addProperty( Vocab.arg2, propertyChange );

		return statement_of_mutation_effect;
	}
	public static Resource reifyPropertyChangeAppliesTo( Resource propertyChange, Resource proteinProperty, Model model ) {

		Resource protein_property_change_application = model.createResource( Vocab.ProteinPropertyChangeApplication );
		protein_property_change_application.addProperty( Vocab.arg1, propertyChange );
		protein_property_change_application.addProperty( Vocab.arg2, proteinProperty );

		return protein_property_change_application;
	}
}
