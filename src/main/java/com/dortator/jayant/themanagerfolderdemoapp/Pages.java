/*
 * Holds one page of a note: ids, title, HTML body, creation date, parent note, and a plain-text
 * preview that setFirst50words derives from the body. The preview must be recomputed after each
 * setHtmlcontent.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.text.Html;

import java.sql.Date;

public class Pages {
    int pages_id;
    String title,htmlcontent,first50words;
    Date dateofcreation;
    int parent_notes_id;
    Notes parent;

    public String getFirst50words() {
        return first50words;
    }

    /**
     * Strips markup with Html.fromHtml, splits on single spaces and keeps at most 50 pieces, each
     * followed by a space; e.g. "<b>one</b> two" gives "one two ". Runs of spaces create empty
     * pieces that still count toward the 50.
     */
    public void setFirst50words() {
        String text = Html.fromHtml(htmlcontent).toString();
        String[] strs=text.split(" ");
        first50words="";
        for(int i=0;i<50 && i<strs.length;i++){
            first50words+=strs[i]+" ";
        }
    }

    public int getPages_id() {
        return pages_id;
    }

    public void setPages_id(int pages_id) {
        this.pages_id = pages_id;
    }

    public int getParent_notes_id() {
        return parent_notes_id;
    }

    public void setParent_notes_id(int parent_notes_id) {
        this.parent_notes_id = parent_notes_id;
    }

    public Notes getParent() {
        return parent;
    }

    public void setParent(Notes parent) {
        this.parent = parent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtmlcontent() {
        return htmlcontent;
    }

    public void setHtmlcontent(String htmlcontent) {
        this.htmlcontent = htmlcontent;
    }

    public Date getDateofcreation() {
        return dateofcreation;
    }

    public void setDateofcreation(Date dateofcreation) {
        this.dateofcreation = dateofcreation;
    }
}
