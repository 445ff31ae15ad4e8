/*
 * Builds javascript: URL strings, each wrapping an immediately invoked function that finds one
 * element of the current page and hides, removes, restyles, retitles, rewrites or relinks it.
 * Every method is static and stateless: it only concatenates its arguments into the script text,
 * so nothing is checked in Java, and the outcome depends on the page where the string is later
 * run. Elements are found in two ways: querySelector on a single class, which picks the first
 * match, or indexing the live collections returned by getElementsByClassName, getElementsByTagName
 * and getElementById, often chaining a parent lookup before a child lookup. If any lookup in a
 * chain finds nothing, the script throws a TypeError at that step and the page is left unchanged.
 */
package co.telnofen.bxsdkdemo.ui.util;

public class JS {


    /**
     * Prefixing a dot makes clsName a class selector, so querySelector returns only the first
     * element with that class. For clsName "nav" the result is javascript:(function() { var node =
     * document.querySelector('.nav');node.style.display="none";})().
     */
    public static String getHideNodeByClassName(String clsName) {
        String js = "javascript:(function() { var node = document.querySelector('." + clsName + "');node.style.display=\"none\";})()";
        return js;
    }

    /**
     * Hides only the first element of the given tag in document order. Setting display to none
     * keeps the node in the DOM, unlike the remove variants further down.
     */
    public static String getHideNodeByTagName(String tagName) {
        String js = "javascript:(function() { var node = document.getElementsByTagName('" + tagName + "')[0];node.style.display=\"none\";})()";
        return js;
    }

    /**
     * The parent is always the first tagNameP element, and indexC counts only the tagNameC
     * descendants of that parent, from zero. An index past the end yields undefined, so the script
     * throws before any style changes.
     */
    public static String getHideNodeByTagName(String tagNameP,String tagNameC,int indexC) {
        String js = "javascript:(function() { var node = document.getElementsByTagName('" + tagNameP + "')[0].getElementsByTagName('"+tagNameC+"')["+indexC+"];node.style.display=\"none\";})()";
        return js;
    }

    /**
     * Targets the li items of the first footer element. At 25% each, four items together span the
     * parent's width.
     */
    public static String getChangeNodeWidthInFooter(int index) {
        String js = "javascript:(function() { var node = document.getElementsByTagName('footer')[0].getElementsByTagName('li')["+index+"];node.style.width='25%';})()";
        return js;
    }

    /**
     * Applies the same 25% width as the footer variant, but takes the li list from the first
     * element with class clsName.
     */
    public static String getChangeNodeWidthByClassName(String clsName,int index) {
        String js = "javascript:(function() { var node = document.querySelector('." + clsName + "').getElementsByTagName('li')["+index+"];node.style.width='25%';})()";
        return js;
    }

    /**
     * Generalises the footer variant: tagNameP "footer" with tagNameC "li" produces the same
     * script.
     */
    public static String getChangeNodeWidthByTagName(String tagNameP ,String tagNameC,int indexC) {
        String js = "javascript:(function() { var node = document.getElementsByTagName('" + tagNameP + "')[0].getElementsByTagName('"+tagNameC+"')["+indexC+"];node.style.width='25%';})()";
        return js;
    }

    /**
     * Unlike the one-argument overload, getElementsByClassName treats a space-separated clsName as
     * several classes that must all be present. The querySelector form would instead read "a b" as
     * a descendant selector.
     */
    public static String getHideNodeByClassName(String clsName, int index) {
        String js = "javascript:(function() { var node = document.getElementsByClassName('" + clsName + "')[" + index + "];node.style.display= 'none';})()";
        return js;
    }

    public static String getHideNodeByTagName(String tagName, int index) {
        String js = "javascript:(function() { var node = document.getElementsByTagName('" + tagName + "')[" + index + "];node.style.display= 'none';})()";
        return js;
    }

    /**
     * Mixes both lookups: it takes the first parentClsName element through querySelector, then the
     * index-th clsName descendant inside it.
     */
    public static String getHideNodeByClassName(String parentClsName,String clsName, int index) {
        String js = "javascript:(function() { var node = document.querySelector('."+parentClsName+"').getElementsByClassName('" + clsName + "')[" + index + "];node.style.display= 'none';})()";
        return js;
    }

    /**
     * Both levels are indexed. For example, parentClsName "list", indexP 1, clsName "item" and
     * index 0 hide the first item inside the second list.
     */
    public static String getHideNodeByClassName(String parentClsName,int indexP,String clsName, int index) {
        String js = "javascript:(function() { var node = document.getElementsByClassName('"+parentClsName+"')["+indexP+"].getElementsByClassName('" + clsName + "')[" + index + "];node.style.display= 'none';})()";
        return js;
    }

    /**
     * Hides the index-th tagName descendant of the first clsName element.
     */
    public static String getHideNodeByClassAndTagName(String clsName, String tagName, int index) {
        String js = "javascript:(function() { var node = document.querySelector('." + clsName + "').getElementsByTagName('" + tagName + "')[" + index + "];node.style.display= 'none';})()";
        return js;
    }

    /**
     * getElementById takes the bare id with no leading #, whereas the class methods add the dot
     * themselves.
     */
    public static String getHideNodeById(String id) {
        String js = "javascript:(function() { var node = document.getElementById('" + id + "');node.style.display=\"none\";})()";
        return js;
    }

    /**
     * Setting innerText replaces every child of the first clsName element with one text node.
     * Because title sits inside single quotes in the script, a single quote or backslash in it
     * changes the script text.
     */
    public static String getReplaceTitleByClassName(String clsName,String title) {
        String js = "javascript:(function() { var node = document.querySelector('." + clsName + "');node.innerText ='" + title + "';})()";
        return js;
    }

    /**
     * With a string pattern, replace changes only the first occurrence of title, and a $ sequence
     * in newTitle is read as a replacement pattern. The search runs over markup, so title can
     * match tags or attribute values. Reassigning innerHTML reparses the markup, which replaces
     * the element's old child nodes with new ones.
     */
    public static String getReplaceInnerHTMLByClassName(String clsName,String title, String newTitle) {
        String js = "javascript:(function() { var nodeTemp = document.querySelector('." + clsName + "');nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\"" +title +"\",\""+ newTitle + "\");})()";
        return js;
    }

    /**
     * The element is located under the given id, and title is searched in its markup, not only in
     * its visible text.
     */
    public static String getReplaceInnerHTMLByIdAndClassName(String id,String clsName,int index,String title, String newTitle) {
        String js = "javascript:(function() { var nodeTemp = document.getElementById('"+id+"').getElementsByClassName('" + clsName + "')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\"" +title +"\",\""+ newTitle + "\");})()";
        return js;
    }

    /**
     * Performs the same first-occurrence replacement, with both the parent class collection and
     * the child class collection indexed.
     */
    public static String getReplaceInnerHTMLByClassName(String clsNameP,int indexP,String clsName,int index,String title, String newTitle) {
        String js = "javascript:(function() { var nodeTemp = document.getElementsByClassName('"+clsNameP+"')["+indexP+"].getElementsByClassName('" + clsName + "')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\"" +title +"\",\""+ newTitle + "\");})()";
        return js;
    }

    /**
     * The parent is the first clsNameP match, and only the child class collection is indexed.
     */
    public static String getReplaceInnerHTMLByClassName(String clsNameP,String clsName,int index,String title, String newTitle) {
        String js = "javascript:(function() { var nodeTemp = document.querySelector('."+clsNameP+"').getElementsByClassName('" + clsName + "')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\"" +title +"\",\""+ newTitle + "\");})()";
        return js;
    }

    /**
     * The parent is the first clsName element, and the target is its index-th tagName descendant.
     */
    public static String getReplaceInnerHTMLByClassAndTagName(String clsName,String tagName,int index,String title, String newTitle) {
        String js = "javascript:(function() { var nodeTemp = document.querySelector('." + clsName + "').getElementsByTagName('" + tagName + "')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\"" +title +"\",\""+ newTitle + "\");})()";
        return js;
    }

    /**
     * The id narrows the search before the tag collection is indexed.
     */
    public static String getReplaceInnerHTMLByIdAndTagName(String id,String tagName,int index,String title, String newTitle) {
        String js = "javascript:(function() { var nodeTemp = document.getElementById('" + id + "').getElementsByTagName('" + tagName + "')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\"" +title +"\",\""+ newTitle + "\");})()";
        return js;
    }

    /**
     * Indexes the document-wide class collection directly, with no parent element.
     */
    public static String getReplaceInnerHTMLByClassName(String clsName,int index,String title, String newTitle) {
        String js = "javascript:(function() { var nodeTemp = document.getElementsByClassName('" + clsName + "')["+index+"];nodeTemp.innerHTML = nodeTemp.innerHTML.replace(\"" +title +"\",\""+ newTitle + "\");})()";
        return js;
    }

    /**
     * Fixed-selector case of getHideNodeByClassName for the class banquan.
     */
    public static String hideBanQuanNodeByJs(){
        return "javascript:(function() { var banquan = document.querySelector('.banquan');banquan.style.display=\"none\";})()";
    }

    /**
     * Produces the same effect as getReplaceTitleByClassName("logol", title).
     */
    public static String replaceTitleByJS(String title) {
        String js = "javascript:(function() { var titel = document.querySelector('.logol');titel.innerText ='" + title + "';})()";
        return js;
    }

    /**
     * Here title becomes a RegExp source. Flag g replaces every match across the whole body
     * markup, and flag m makes ^ and $ match at line breaks. Characters such as . or ( in title
     * therefore act as pattern syntax, so for title "a.c" the text "abc" is replaced too.
     */
    public static String getReplaceBodyText(String title, String newTitle) {
        String js = "javascript:(function() { var nodeTemp = document.body;nodeTemp.innerHTML = nodeTemp.innerHTML.replace(new RegExp(\""+ title +"\",\"gm\"),\"" + newTitle + "\");"  +
                "})()";
        return js;
    }

    /**
     * Assigning cssText replaces the element's whole inline style with cssNew rather than adding
     * to it.
     */
    public static String getChangeCSSByClassAndTagName(String clsName, String tagName, int index,String cssNew) {
        String js = "javascript:(function() { var node = document.querySelector('." + clsName + "').getElementsByTagName('" + tagName + "')["+index+"];node.style.cssText = '" + cssNew + "';})()";
        return js;
    }

    /**
     * remove() detaches the node from the DOM, so running the same script again targets the next
     * element with that class.
     */
    public static String getRemoveNodeByClassName(String clsName) {
        String js = "javascript:(function() { var node = document.querySelector('." + clsName + "');node.remove();" + "})()";
        return js;
    }

    public static String getRemoveNodeByClassName(String parentClsName,String clsName,int index) {
        String js = "javascript:(function() { var node = document.querySelector('." + parentClsName + "').getElementsByClassName('"+ clsName +"')["+index+"];node.remove();" + "})()";
        return js;
    }

    /**
     * Like getChangeCSSByClassAndTagName, this overwrites the entire inline style, but it looks
     * the child up by class inside the parent.
     */
    public static String getChangeCSSByClassName(String parentClsName,String clsName,int index,String cssNew) {
        String js = "javascript:(function() { var node = document.querySelector('." + parentClsName + "').getElementsByClassName('"+ clsName +"')["+index+"];node.style.cssText = '" + cssNew + "';})()";
        return js;
    }

    /**
     * Clears the target attribute of the first link inside the chosen element. An empty target
     * makes the link open in the current browsing context.
     */
    public static String resetA_TargetEmptyByClassName(String parentClsName,String clsName,int index) {
        String js = "javascript:(function() { var nodeTemp = document.querySelector('." + parentClsName + "').getElementsByClassName('"+ clsName +"')["+index+"].getElementsByTagName('a')[0];nodeTemp.setAttribute(\"target\",'');" + "})()";
        return js;
    }

    public static String resetA_TargetEmptyByClassAndTagName(String clsName,String tagName,int index) {
        String js = "javascript:(function() { var nodeTemp = document.querySelector('." + clsName + "').getElementsByTagName('" + tagName + "')["+index+"];nodeTemp.setAttribute(\"target\",'');" + "})()";
        return js;
    }

    /**
     * An empty href resolves to the current document's address.
     */
    public static String resetA_HrefEmptyByClassAndTagName(String clsName,String tagName,int index) {
        String js = "javascript:(function() { var nodeTemp = document.querySelector('." + clsName + "').getElementsByTagName('" + tagName + "')["+index+"];nodeTemp.setAttribute(\"href\",'');" + "})()";
        return js;
    }

    /**
     * indexA counts every link under the id element, at any depth.
     */
    public static String resetA_TargetEmptyById(String id,int indexA) {
        String js = "javascript:(function() { var nodeTemp = document.getElementById('" + id + "').getElementsByTagName('a')["+indexA+"];nodeTemp.setAttribute(\"target\",'');;"  + "})()";
        return js;
    }

    /**
     * Walks the class collection, then the indexA-th li inside it, then that li's first link.
     * indexA therefore indexes li items, not links.
     */
    public static String resetA_TargetEmptyByClassName(String parentClsName, String clsName,int indexCls, int indexA) {
        String js = "javascript:(function() { var nodeTemp = document.querySelector('." + parentClsName + "').getElementsByClassName('"+clsName+"')["+indexCls+"].getElementsByTagName('li')["+indexA+"].getElementsByTagName('a')[0];nodeTemp.setAttribute(\"target\",'');;"  + "})()";
        return js;
    }

    public static String resetA_TargetEmptyByIdAndClassName(String id,String clsName,int indexCls, int indexA) {
        String js = "javascript:(function() { var nodeTemp = document.getElementById('"+id+"').getElementsByClassName('"+clsName+"')["+indexCls+"].getElementsByTagName('li')["+indexA+"].getElementsByTagName('a')[0];nodeTemp.setAttribute(\"target\",'');;"  + "})()";
        return js;
    }

    /**
     * Rewrites the indexA-th link's href, so following it runs history.go(-1) and goes back one
     * entry in session history instead of navigating.
     */
    public static String resetA_HrefBackByIdAndClassName(String id,String clsName,int indexCls, int indexA) {
        String js = "javascript:(function() { var nodeTemp = document.getElementById('"+id+"').getElementsByClassName('"+clsName+"')["+indexCls+"].getElementsByTagName('a')["+indexA+"];nodeTemp.setAttribute(\"href\",\"javascript:history.go(-1);\");"  + "})()";
        return js;
    }

    /**
     * classList.add leaves the list unchanged if addClsName is already present, so running the
     * script again has no further effect.
     */
    public static String addClassByClassName(String clsName, int indexCls, String addClsName){
        String js = "javascript:(function() { var nodeTemp = document.getElementsByClassName('" + clsName + "')[" + indexCls + "];nodeTemp.classList.add('"+addClsName+"');})()";
        return js;
    }




}
