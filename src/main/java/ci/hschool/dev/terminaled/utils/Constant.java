/*
 * Defines subject names and assembles JSON feed request URLs from them, by joining the endpoint, a
 * subject key and the format suffix.
 */
package ci.hschool.dev.terminaled.utils;

public class Constant {
    public static final String FRANCAIS = "Francais";
    public static final String MATHEMATIQUES = "Mathematique";
    public static final String SVT = "Svt";
    public static final String HISTOIREGEO = "HistoireGeo";
    public static final String PHYSIQUE_CHIMIE = "PhysiqueChimie";
    public static final String PHILOSOPHIE = "Philosophie";
    public static final String FORMAT = "&format=Json";

    public static String getEndpoint() {
        return "content.example/rss-feed/?action=display&bridge=";
    }

    /**
     * For example, getFiche(SVT) gives the endpoint text ending in bridge=Svt, followed by
     * &format=Json; a null fiche becomes the text null.
     */
    public static String getFiche(String fiche) {
        return getEndpoint()+fiche+FORMAT;
    }
}
