package ca.quabevio.cbakerlab.sesame_utils;

/**
 * The formats Query.doSelect writes SELECT results in.
 */
public enum SparqlResultFormat {
    XML, JSON, TAB
}
