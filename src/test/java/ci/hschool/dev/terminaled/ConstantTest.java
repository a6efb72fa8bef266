/*
 * Checks that Constant.getFiche puts the subject's bridge name, Svt for SVT, into the fixed feed
 * query address.
 */
package ci.hschool.dev.terminaled;

import static org.junit.Assert.assertEquals;

import ci.hschool.dev.terminaled.utils.Constant;

import org.junit.Test;

public class ConstantTest {

    @Test
    public void getFicheBuildsTheSubjectFeedAddress() {
        assertEquals("content.example/rss-feed/?action=display&bridge=Svt&format=Json", Constant.getFiche(Constant.SVT));
    }
}
