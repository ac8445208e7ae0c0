/*
 * Aligns two texts word by word and uses the alignment to judge whether one text is contained in
 * the other. Each text is split into lowercase tokens by a GATE pipeline that is built and then
 * deleted on every call. doAlignment walks the first token list in order and, for each token,
 * scans forward in the second list for the first candidate whose blended Lucene similarity (the
 * word plus its left and right neighbour windows) exceeds THRESHOLD. checkEntailment turns the
 * count of matched rows into two coverage ratios and picks a direction. Window size and threshold
 * are static fields set by the constructor, so all instances share them.
 */
package ca.quabevio.cbakerlab.nlp_alignment;

import gate.Annotation;
import gate.AnnotationSet;
import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.FeatureMap;
import gate.Gate;
import gate.ProcessingResource;
import gate.creole.SerialAnalyserController;
import gate.util.GateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Aligner {
	  private static final Logger log = Logger.getLogger(Aligner.class);
	  /**
	   * Width of the neighbour window that getSimilarity uses on each side. Because it is static,
	   * each constructor call resets it for every instance.
	   */
	  private static int LONG_CONTEXT;
	  private static int SHORT_CONTEXT;
	  private static int BOTH_SHORT_CONTEXT;
	  /**
	   * A candidate's similarity must be strictly above this value to be aligned. It is compared
	   * against getSimilarity values in [0, 1]. The initial 0.65 holds only until a constructor
	   * runs and overwrites it for all instances.
	   */
	  private static double THRESHOLD = 0.65;
	  
	  /**
	   * Stores the arguments in the static fields: lc becomes the window width and threshold the
	   * match cut-off, as in new Aligner(5, 0, 0, 0.69) in main.
	   */
	  public Aligner(int lc, int sc, int bsc, double threshold) {
		  LONG_CONTEXT = lc;
		  SHORT_CONTEXT = sc;
		  BOTH_SHORT_CONTEXT = bsc;
		  THRESHOLD = threshold;
	  }
	  
	  // Find words for the text using the GATE tokeniser. Convert to lowercase.
	  List<String> splitWords(String text) throws FileNotFoundException, GateException, IOException, URISyntaxException {
		  
	    List<String> words = new ArrayList();
	    Utils.initGate();

	    File pluginsHome = Gate.getPluginsHome();

	    // Register the ANNIE plugin directory from the GATE plugins home.
	    Gate.getCreoleRegister().registerDirectories(
	            new File(pluginsHome, "ANNIE").toURI().toURL());

	    // A new controller, resources, document and corpus are built on every call, and deleted at
	    // its end, so each doAlignment(String, String) or checkEntailment builds two pipelines.
	    SerialAnalyserController annieController = (SerialAnalyserController) Factory
	            .createResource(
	                    "gate.creole.SerialAnalyserController",
	                    Factory.newFeatureMap(), Factory.newFeatureMap(), "ANNIE_"
	                            + Gate.genSym());

	    FeatureMap prParams = Factory.newFeatureMap();
	    // The annotation deleter is added before the tokeniser. A serial controller runs its
	    // resources in the order they were added, so existing annotations are cleared before
	    // tokens are created.
	    ProcessingResource pr = (ProcessingResource) Factory.createResource(
	            "gate.creole.annotdelete.AnnotationDeletePR", prParams);
	    annieController.add(pr);
	    log.info("document resetter added.");

	    FeatureMap tokParams = Factory.newFeatureMap();
	    ProcessingResource tokPr = (ProcessingResource) Factory.createResource(
	            "gate.creole.tokeniser.DefaultTokeniser", tokParams);
	    annieController.add(tokPr);
	    log.info("tokenizer added");

	    // The text becomes the document content directly, so the token offsets read below index
	    // into exactly this string.
	    Document doc = Factory.newDocument(text);

	    Corpus gateCorpus = Factory.newCorpus("corpus" + doc.getName());
	    gateCorpus.add(doc);
	    annieController.setCorpus(gateCorpus);

	    // Runs both resources, in order, over every document in the corpus, which here is only
	    // doc.
	    annieController.execute();

	    // DefaultTokeniser emits Token annotations for words, numbers, punctuation and symbols,
	    // while spaces go to SpaceToken. So "cat." yields two entries, "cat" and ".".
	    AnnotationSet tokenAnnotations = doc.getAnnotations().get(
	            "Token");
	    // An annotation set has no fixed order. Sorting by start offset keeps the words in text
	    // order, which the forward-only scan in doAlignment depends on.
	    List<Annotation> tokensInDocumentOrder = gate.Utils
	            .inDocumentOrder(tokenAnnotations);
	    for (Annotation ann : tokensInDocumentOrder) {
	      Long s = ann.getStartNode().getOffset();
	      Long e = ann.getEndNode().getOffset();

	      // Reads the covered text by the token's offsets and lowercases it, so differences in
	      // case do not lower the similarity.
	      String word = doc.getContent().getContent(s, e).toString()
	              .toLowerCase();
	      words.add(word);
	    }
	    // Releases the GATE resources created above. The words list holds plain Strings, so it
	    // stays usable after doc is deleted.
	    Factory.deleteResource(annieController);
	    Factory.deleteResource(pr);
	    Factory.deleteResource(tokPr);
	    Factory.deleteResource(gateCorpus);
	    Factory.deleteResource(doc);
	    return words;
	  }
	  
	  
	  /**
	   * Lucene's LevensteinDistance returns a similarity in [0, 1], computed as one minus the edit
	   * distance divided by the longer length, so 1 means identical. For example, "cat" vs "cats"
	   * gives 1 - 1/4 = 0.75.
	   */
	  private static float getLevensteinDistanceLucene(String s1, String s2) {
		  return new org.apache.lucene.search.spell.LevensteinDistance().getDistance(s1, s2);
	  }

	  /**
	   * Appends a newline after each entry, including the last one. An empty list gives an empty
	   * string.
	   */
	  static String listAsString(List<String> list) {
		    StringBuilder sb = new StringBuilder();
		    for (String s: list) {
		      sb.append(s + "\n");
		    }
		    return sb.toString();
		  }

	  /**
	   * Writes one line per row, with each cell followed by a tab-dash-tab separator. Null cells
	   * print as "null" through string concatenation, and the two-element rows from doAlignment
	   * give shorter lines.
	   */
	  public String tableAsString(List<String[]> table) {
		    StringBuilder sb = new StringBuilder();
		    for (String[] s : table) {
		      for (String ss : s) {
		    	  sb.append(ss + "\t-\t");
		      }
		      sb.append("\n");
		    }
		    return sb.toString();
		  }

	  /**
	   * Joins up to ctx words just before index current, each followed by a space. With ctx 5,
	   * current 7 yields words 2 to 6, while current 2 yields only words 0 and 1 because start
	   * stays at 0. current 0 gives an empty string.
	   */
	  private String getLeftContext(List<String> strset, int current, int ctx) {
		    StringBuilder sb = new StringBuilder();
		    int start = 0;
		    if (current >= ctx) {
		    	start = current - ctx;
		    }
		    for (int i = start; i < current; i++) {
		      sb.append(strset.get(i));
		      sb.append(" ");
		    }
		    return sb.toString();
	  }

	  /**
	   * Collects words from current + 1 up to, but not including, min(current + ctx, size), so at
	   * most ctx - 1 words; the list's final element is never appended. With size 10 and ctx 5,
	   * current 0 gives words 1 to 4 and current 6 gives words 7 and 8.
	   */
	  private String getRightContext(List<String> strset, int current, int ctx) {
		    StringBuilder sb = new StringBuilder();
		    // An index at or past the end yields an empty context instead of an exception.
		    if (current >= strset.size()) {
		      return "";
		    }
		    int end = current + ctx;
		    if (end > strset.size()) {
		      end = strset.size();
		    }
		    for (int i = current + 1; i < end; i++) {
		      if (i != strset.size() - 1) {
		      sb.append(strset.get(i));
		      sb.append(" ");
		      }
		    }
		    return sb.toString();
		  }
	  
	  // Weighted mix of the word distance and the distances of its left and right contexts.
	  private double getSimilarity(String s1, String s2, List<String> strset1, List<String> strset2, int j, int i) {
		    double result = -1;

		    // d compares the words themselves, while lcd and rcd compare their neighbour windows.
		    // Contexts are taken around j in strset1 and around i in strset2, so the index
		    // arguments must follow the order of the lists.
		    float d = getLevensteinDistanceLucene(s1, s2);

		    String lc1 = getLeftContext(strset1, j, LONG_CONTEXT);
		    String lc2 = getLeftContext(strset2, i, LONG_CONTEXT);
		    float lcd = getLevensteinDistanceLucene(lc1, lc2);

		    String rc1 = getRightContext(strset1, j, LONG_CONTEXT);
		    String rc2 = getRightContext(strset2, i, LONG_CONTEXT);
		    float rcd = getLevensteinDistanceLucene(rc1, rc2);

		    // The weights sum to 1, so the result stays in [0, 1]. Identical words in identical
		    // contexts score 1.0, while an exact word match whose contexts score 0 reaches only
		    // 0.4.
		    result = 0.4 * d + 0.3 * rcd + 0.3 * lcd;

		    return result;
		  }
	  /**
	   * Greedy alignment that keeps word order: matches in strset2 only move forward, so
	   * alignments never cross. Rows are [word1, word2, sim] for a match, [null, word2, sim] for
	   * strset2 words skipped before a match, and the two-element [word1, null] when word1 finds
	   * no match. For example, [a, cat] against [the, a, cat], where only equal words clear the
	   * threshold, gives [null, the, s], [a, a, s], [cat, cat, s2].
	   */
	  List<String[]> doAlignment(List<String> strset1, List<String> strset2) {
		    List<String[]> table = new ArrayList();
		    // Holds the strset2 candidates passed over while searching for the current strset1
		    // word. They reach the table only if that word then finds a match.
		    List<String> unresolved_from_strset2 = new ArrayList();
		    // Index in strset2 where the next scan begins. It moves past each match, so no strset2
		    // word is matched twice.
		    int current = 0;
		    for (int j = 0; j < strset1.size(); j++) {
		      String s = strset1.get(j);
		      boolean resolved = false;
		      for (int i = current; i < strset2.size(); i++) {
		        String candidate = strset2.get(i);
		        double sim = getSimilarity(s, candidate, strset1, strset2, j, i);
		        // Every comparison is printed to standard error, one line per word pair, which can
		        // be up to |strset1| x |strset2| lines.
		        System.err.println(s + " " + candidate + " " + sim);
		        if (sim > THRESHOLD) {
		          // All unresolved words in strset2 get aligned to nothing:
		          for (String sc : unresolved_from_strset2) {
		            String[] pair = new String[3];
		            pair[0] = null;
		            pair[1] = sc;
		            // The skipped words carry the score of the match that released them, not a
		            // score of their own.
		            pair[2] = Double.toString(sim);
		            table.add(pair);            
		          }
		          unresolved_from_strset2.clear();
		          String[] pair = new String[3];
		          pair[0] = s;
		          pair[1] = candidate;
		          pair[2] = Double.toString(sim);
		          table.add(pair);
		          resolved = true;
		          current = i + 1;
		          // Stops at the first candidate above the threshold, even if a later candidate
		          // would score higher.
		          break;
		        }
		        else {
		          unresolved_from_strset2.add(candidate);
		        }
		      }
		      // If no candidate clears the threshold, the buffered candidates are dropped and
		      // current stays put, so the next strset1 word rescans the same strset2 words. As a
		      // result, strset2 words after the last match never appear in the table.
		      if (!resolved) {
		        // Unmatched rows have only two cells, so code reading the table must check the
		        // length before using pair[2].
		        String[] pair = new String[2];
		        pair[0] = s;
		        pair[1] = null;

		        table.add(pair);
		        unresolved_from_strset2.clear();
		      }
		    }
		    return table;
		 }
	  
	  /**
	   * Tokenises both texts, building and deleting a GATE pipeline for each, then aligns the two
	   * token lists. Any exception from pipeline setup or execution is passed on to the caller.
	   */
	  public List<String[]> doAlignment(String s1, String s2) throws FileNotFoundException, GateException, IOException, URISyntaxException {
		  List<String> words1 = splitWords(s1);
		  List<String> words2 = splitWords(s2);
		  List<String[]> table = doAlignment(words1, words2);
		  return table;
	  }
	  
	  /**
	   * Returns [containing text, contained text, score], or null. score1 is the share of words1
	   * that found a match and score2 the share of words2; the text whose words are more fully
	   * covered counts as contained. With 5 matches, 10 words in s1 and 6 in s2, score1 is 0.5 and
	   * score2 about 0.833, so threshold 0.5 gives [s1, s2, "0.8333333333333334"].
	   */
	  public String[] checkEntailment(String s1, String s2, double threshold) throws FileNotFoundException, GateException, IOException, URISyntaxException {
		  String[] result = new String[3];
		  List<String> words1 = splitWords(s1);
		  List<String> words2 = splitWords(s2);
		  List<String[]> table = doAlignment(words1, words2);
		  int countAlignedPairs = 0;
		  for (String[] s : table) {
			  log.debug(s[0]+" "+s[1]);
			  // Only matched rows have both cells set: two-element unmatched rows have s[1] null,
			  // and skipped-word rows have s[0] null.
			  if (s[0] != null && s[1] != null) {
				  countAlignedPairs++;
			  }
		  }
		  log.debug("countAlignedPairs: "+countAlignedPairs);
		  log.debug("words1.length(): "+words1.size());
		  log.debug("words2.length(): "+words2.size());
		  // This is double division, so an empty token list gives 0.0/0.0 = NaN. Every comparison
		  // with NaN is false, so the method then returns null.
		  double score1 = (double)countAlignedPairs/(double)words1.size();
		  double score2 = (double)countAlignedPairs/(double)words2.size();
		  log.debug(score1+" "+score2);
		  // Both comparisons are strict, so equal scores, or a winning score not above threshold,
		  // fall through to null. The threshold parameter here is separate from the THRESHOLD
		  // field used for matching words.
		  if (score2 > score1 && score2 > threshold) {
			  result[0] = s1;
			  result[1] = s2;
			  result[2] = Double.toString(score2);
		  }
		  else if (score1 > score2 && score1 > threshold) {
			  result[0] = s2;
			  result[1] = s1;
			  result[2] = Double.toString(score1);
		  }
		  else {
			  return null;
		  }
		  return result;
	  }
	  
  public static void main(String[] args) throws GateException, FileNotFoundException, IOException, URISyntaxException {
	  // Loads log4j settings from log4j.properties on the classpath, found through the logger's
	  // class loader.
	  PropertyConfigurator.configure(log.getClass().getClassLoader().getResource("log4j.properties"));

	  String str1 = "rosettacode";
	  String str2 = "raisethysword";

	  // Neither string contains a space, so each list holds a single element.
	  List l1 = Arrays.asList(str1.split(" "));
	  List l2 = Arrays.asList(str2.split(" "));

	  System.out.println(LevensteinDistance.computeLevenshteinDistance(l1, l2));
	  // Character-level similarity of the same two strings through the Lucene helper, giving a
	  // value in [0, 1].
	  System.out.println(Aligner.getLevensteinDistanceLucene(str1, str2));

	String t_pdfbox = "Constr di Haloal S from a g Sphing Taro Sat Ke *Departme o-k Biomolecu 2, Received Ju The lin the degra gomonas kane deh specificity substrate purificati rected m added to was speci containin mM imid curred. T tagged LinB for four substrates were in good agree- ment wi Although of 80% of different different 5.5%. The the subst indicatin further m ity of this proteins residues and teste activity o were obse g-Hexa or lindan en rsi of ma es nd ted us as a e in ra Pseudomonas) paucimobilis UT26 (3\u20135). The first re- 1 To whom 0100. E-ma Protein Exp Article ID p 1046-5928/99 Copyright \u00a9 1 All rights of rth that of wild-type recombinant LinB. the His-tagged LinB expressed in an average the activity of the wild type LinB for 10 substrates, the decrease was very similar for substrates with the standard deviation of small activity reduction is independent of rate shape, size, or number of substituents, g that the His-tagged LinB can be used for utagenesis studies. To confirm the suitabil- system for mutagenesis studies, two mutant with substitution in putative halide binding (W109 and F151) were constructed, purified, d for activity. As expected, complete loss in f W109L and sustained activity of F151W rved. \u00a9 1999 Academic Press action is dehydrochlorination of g-HCH to 1,3,4,6-tet- rachloro-1,4-cyclohexadiene (1,4-TCDN) via g-penta- chlorocyclohexene (g-PCCH) (3). The second reaction is hydrolytic dechlorination of 1,4-TCDN to 2,5-dichloro- 2,5-cyclohexadiene-1,4-diol (2,5-DDOL) via 2,4,5-tri- chloro-2,5-cyclohexadiene-1-ol (2,4,5-DNOL) (4). Fi- nally, the third reaction is reductive dechlorination of 2,5-dichlorohydroquinone (2,5-DCHQ), which is pro- duced from 2,5-DDOL by dehydrogenase (LinC) (6), to hydroquinone (5). We have cloned four genes (linA, linB, linC, and linD) which are involved in the above- mentioned reactions (3\u20136). The deduced amino acid sequence of LinB showed significant similarity to haloalkane dehalogenaseuction and Characterization of Histi kane Dehalogenase (LinB) of a New g-Hexachlorocyclohexane-Degradin omonas paucimobilis UT26 ato,*,1 Jana Novak,\u2020 Petr Dvorak,\u2020 and nt of Biotechnology, University of Tokyo, 1-2-3 Sample, Exampl lar Structure and Dynamics, Masaryk University, Sample ly 27, 1999, and in revised form August 22, 1999 B gene product (LinB), which is involved in dation of g-hexachlorocyclohexane in Sphin- paucimobilis UT26, is a member of haloal- alogenases with a broad range of substrate . Elucidation of the factors determining its specificity is of interest. Aiming to facilitate on of recombinant LinB protein for site-di- utagenesis analysis, a 6-histidyl tail was the C-terminus of LinB. The His-tagged LinB fically bound with Ni-NTA resin in the buffer g 10 mM imidazole. After elution with 500 azole, quantitative recovery of protein oc- he steady-state kinetic parameters of the His- has be long pe the use still re countri sons, a tamina Beca which h tion is fact, w dechlor the deg ression and Purification 17, 299\u2013304 (1999) rep.1999.1143, available online at http://www.idealibrary.com onchlorocyclohexane (g-HCH; also called BHC e) is a halogenated organic insecticide which (DhlA) fro gesting th dehalogen by hydrol has broad rodecane strates fo correspondence should be addressed. Fax: 181-3-5550- il: author@mail.example.";
	String t_xpdf = "Construction and Characterization of Histidine-Tagged Haloalkane Dehalogenase (LinB) of a New Substrate Class from a \u2425-Hexachlorocyclohexane-Degrading Bacterium, Sphingomonas paucimobilis UT26 Taro Sato,*,1 Jana Novak,\u2020 Petr Dvorak,\u2020 and Kenji Mori* *Department of Biotechnology, University of Tokyo, 1-2-3 Sample, Example-ku, Tokyo 100-0000, Japan; and \u2020Laboratory of Biomolecular Structure and Dynamics, Masaryk University, Sample 1, 600 00 Brno, Czech Republic Received July 27, 1999, and in revised form August 22, 1999 The linB gene product (LinB), which is involved in the degradation of \u2425-hexachlorocyclohexane in Sphin- gomonas paucimobilis UT26, is a member of haloal- kane dehalogenases with a broad range of substrate speci\ufb01city. Elucidation of the factors determining its substrate speci\ufb01city is of interest. Aiming to facilitate puri\ufb01cation of recombinant LinB protein for site-di- rected mutagenesis analysis, a 6-histidyl tail was added to the C-terminus of LinB. The His-tagged LinB was speci\ufb01cally bound with Ni-NTA resin in the buffer containing 10 mM imidazole. After elution with 500 mM imidazole, quantitative recovery of protein oc- curred. The steady-state kinetic parameters of the His- tagged LinB for four substrates were in good agree- ment with that of wild-type recombinant LinB. Although the His-tagged LinB expressed in an average of 80% of the activity of the wild type LinB for 10 different substrates, the decrease was very similar for different substrates with the standard deviation of 5.5%. The small activity reduction is independent of the substrate shape, size, or number of substituents, indicating that the His-tagged LinB can be used for further mutagenesis studies. To con\ufb01rm the suitabil- ity of this system for mutagenesis studies, two mutant proteins with substitution in putative halide binding residues (W109 and F151) were constructed, puri\ufb01ed, and tested for activity. As expected, complete loss in activity of W109L and sustained activity of F151W were observed. \u00a9 1999 Academic Press \u2425-Hexachlorocyclohexane (\u2425-HCH; also called BHC or lindane) is a halogenated organic insecticide which has been used worldwide. Because of its toxicity and long persistence in soil, most countries have prohibited the use of \u2425-HCH. However, many contaminated sites still remain throughout the world (1). Moreover, some countries are presently using \u2425-HCH for economic rea- sons, and thus new sites are continuously being con- taminated (2). Because \u2425-HCH is a highly chlorinated compound which has six chlorine atoms per molecule, dechlorina- tion is a very signi\ufb01cant step for its degradation. In fact, we have revealed that three different types of dechlorination reactions are sequentially involved in the degradation of \u2425-HCH in Sphingomonas (formerly Pseudomonas) paucimobilis UT26 (3\u20135). The \ufb01rst re- action is dehydrochlorination of \u2425-HCH to 1,3,4,6-tet- rachloro-1,4-cyclohexadiene (1,4-TCDN) via \u2425-penta- chlorocyclohexene (\u2425-PCCH) (3). The second reaction is hydrolytic dechlorination of 1,4-TCDN to 2,5-dichloro- 2,5-cyclohexadiene-1,4-diol (2,5-DDOL) via 2,4,5-tri- chloro-2,5-cyclohexadiene-1-ol (2,4,5-DNOL) (4). Fi- nally, the third reaction is reductive dechlorination of 2,5-dichlorohydroquinone (2,5-DCHQ), which is pro- duced from 2,5-DDOL by dehydrogenase (LinC) (6), to hydroquinone (5). We have cloned four genes (linA, linB, linC, and linD) which are involved in the above- mentioned reactions (3\u20136). The deduced amino acid sequence of LinB showed signi\ufb01cant similarity to haloalkane dehalogenase (DhlA) from Xanthobacter autotrophicus GJ10 (7), sug- gesting that LinB belongs to the family of haloalkane dehalogenase enzymes catalyzing the dehalogenation by hydrolytic mechanism (4). It was revealed that LinB has broader speci\ufb01city than DhlA. For example, 1-chlo- rodecane and 2-chlorobutane, which are poor sub- strates for DhlA, were good substrates for resting Esch- 1 To whom correspondence should be addressed. Fax: \u03e981-3-5550- 0100. E-mail: author@mail.example.";
	String t_xpdf_layout = "Protein Expression and Puri\ufb01cation 17, 299 \u2013304 (1999) Article ID prep.1999.1143, available online at http://www.idealibrary.com on  Construction and Characterization of Histidine-Tagged Haloalkane Dehalogenase (LinB) of a New Substrate Class from a \u2425-Hexachlorocyclohexane-Degrading Bacterium, Sphingomonas paucimobilis UT26 Taro Sato,* ,1 Jana Novak ,\u2020 Petr Dvorak ,\u2020 and Kenji Mori* *Department of Biotechnology, University of Tokyo, 1-2-3 Sample, Example-ku, Tokyo 100-0000, Japan; and \u2020Laboratory of Biomolecular Structure and Dynamics, Masaryk University, Sample 1, 600 00 Brno, Czech Republic  Received July 27, 1999, and in revised form August 22, 1999  The linB gene product (LinB), which is involved in the degradation of \u2425-hexachlorocyclohexane in Sphingomonas paucimobilis UT26, is a member of haloalkane dehalogenases with a broad range of substrate speci\ufb01city. Elucidation of the factors determining its substrate speci\ufb01city is of interest. Aiming to facilitate puri\ufb01cation of recombinant LinB protein for site-directed mutagenesis analysis, a 6-histidyl tail was added to the C-terminus of LinB. The His-tagged LinB was speci\ufb01cally bound with Ni-NTA resin in the buffer containing 10 mM imidazole. After elution with 500 mM imidazole, quantitative recovery of protein occurred. The steady-state kinetic parameters of the Histagged LinB for four substrates were in good agreement with that of wild-type recombinant LinB. Although the His-tagged LinB expressed in an average of 80% of the activity of the wild type LinB for 10 different substrates, the decrease was very similar for different substrates with the standard deviation of 5.5%. The small activity reduction is independent of the substrate shape, size, or number of substituents, indicating that the His-tagged LinB can be used for further mutagenesis studies. To con\ufb01rm the suitability of this system for mutagenesis studies, two mutant proteins with substitution in putative halide binding residues (W109 and F151) were constructed, puri\ufb01ed, and tested for activity. As expected, complete loss in activity of W109L and sustained activity of F151W were observed. \u00a9 1999 Academic Press  \u2425-Hexachlorocyclohexane (\u2425-HCH; also called BHC or lindane) is a halogenated organic insecticide which 1 To whom correspondence should be addressed. Fax: \u03e981-3-55500100. E-mail: author@mail.example.";
	// Sets the shared window to 5 words and the word-match threshold to 0.69 for all Aligner
	// instances.
	Aligner aligner = new Aligner(5, 0, 0, 0.69);
	String s1 = "I have a cat. His name is Chaton.";
	String s2 = "a cat.";
	String s3 = "a cat. His name is Kuzik.";
	String s4 = "a cat.His name his Chaton.";
	// s3 and s4 are each tokenised with punctuation as separate tokens. The 0.5 here is the
	// coverage threshold, not the word-match threshold.
	String[] result = aligner.checkEntailment(s3, s4, 0.5);
	// checkEntailment gives null when neither text contains the other, e.g. for equal word counts.
	if (result == null) {
		System.out.println("no containment");
	} else {
	// result[0] is the containing text and result[1] the contained one, in the order
	// checkEntailment chose rather than the order of the arguments.
	System.out.println("s1: "+result[0]);
	System.out.println("s2: "+result[1]);
	System.out.println("s1 contains s2: "+result[2]);
	}
	  System.out.println("Finished.");
  }
}
