package ca.quabevio.cbakerlab.mutation_benchmark;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.List;

/**
 * Creates the AO annotations of the converters, and the text selectors that give their context,
 * in the given model.
 */
public class AOModelResourceFactory {

	/**
	 * A timestamped annotation of the document with each topic as its topic.
	 */
	public static Resource createAnnotationResource(Resource document, List<Resource> topics, Model model) {
		Resource annotation = Utils.createTimestampedInstance(Vocab.AnnotationAo, model);
		annotation.addProperty(Vocab.annotatesDocumentAof, document);
		for (Resource topic : topics) {
			annotation.addProperty(Vocab.hasTopicAo, topic);
		}
		return annotation;
	}

	public static Resource createTextSelectorResource(Resource document, Resource annotation, String text, Model model) {
		return createTextSelectorResource(document, annotation, text, model, false);
	}

	/**
	 * A selector of the exact text on the document, set as the annotation's context. With
	 * useUriSchema, its URI names the document and the text.
	 */
	public static Resource createTextSelectorResource(Resource document, Resource annotation, String text, Model model, boolean useUriSchema) {
		Resource selector = MieoModelResourceFactory.createInstance(Vocab.TextSelectorAos, model, useUriSchema, "document", document.getURI(), "exact", text);
		selector.addProperty(Vocab.exactAos, text);
		selector.addProperty(Vocab.onDocumentAof, document);
		annotation.addProperty(Vocab.contextAo, selector);
		return selector;
	}

	/**
	 * A selector of the text at offset, range characters long, on the document; the context of each
	 * annotation.
	 */
	public static Resource createOffsetRangeTextSelectorResource(Resource document, List<Resource> annotations, String text, long offset, long range, Model model) {
		Resource selector = Utils.createTimestampedInstance(Vocab.OffsetRangeSelectorAos, model);
		selector.addProperty(Vocab.exactAos, text);
		selector.addLiteral(Vocab.offsetAos, offset);
		selector.addLiteral(Vocab.rangeAos, range);
		selector.addProperty(Vocab.onDocumentAof, document);
		for (Resource annotation : annotations) {
			annotation.addProperty(Vocab.contextAo, selector);
		}
		return selector;
	}
}
