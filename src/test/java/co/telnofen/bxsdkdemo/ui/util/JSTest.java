/*
 * Pins the exact javascript: URLs that the JS helpers build. Each wraps one DOM change in an
 * immediately invoked function, so any change in quoting or spacing fails these string
 * comparisons.
 */
package co.telnofen.bxsdkdemo.ui.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JSTest {

    @Test
    public void hidesANode() {
        // The one-argument form acts on the first element with that class, found through
        // querySelector.
        assertEquals("javascript:(function() { var node = document.querySelector('.announcement');node.style.display=\"none\";})()",
                JS.getHideNodeByClassName("announcement"));
    }

    @Test
    public void removesANode() {
        assertEquals("javascript:(function() { var node = document.querySelector('.nav').getElementsByClassName('item')[1];node.remove();})()",
                JS.getRemoveNodeByClassName("nav", "item", 1));
    }

    @Test
    public void changesCss() {
        // The index picks the nth tag inside the first '.box' only.
        assertEquals("javascript:(function() { var node = document.querySelector('.box').getElementsByTagName('div')[0];node.style.cssText = 'color:red';})()",
                JS.getChangeCSSByClassAndTagName("box", "div", 0, "color:red"));
    }

    @Test
    public void replacesHtml() {
        // The second argument is replaced by the third, and only at its first occurrence, since
        // JavaScript's replace with a string pattern changes one match.
        assertEquals("javascript:(function() { var nodeTemp = document.querySelector('.btn-submit');nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\"微信支付\",\"选择支付方式\");})()",
                JS.getReplaceInnerHTMLByClassName("btn-submit", "微信支付", "选择支付方式"));
    }

    @Test
    public void resetsALinksHref() {
        assertEquals("javascript:(function() { var nodeTemp = document.querySelector('.menu').getElementsByTagName('a')[3];nodeTemp.setAttribute(\"href\",'');})()",
                JS.resetA_HrefEmptyByClassAndTagName("menu", "a", 3));
    }

    @Test
    public void addsAClass() {
        // Unlike the others, this indexes into getElementsByClassName over the whole document
        // instead of using querySelector.
        assertEquals("javascript:(function() { var nodeTemp = document.getElementsByClassName('tab')[0];nodeTemp.classList.add('active');})()",
                JS.addClassByClassName("tab", 0, "active"));
    }
}
