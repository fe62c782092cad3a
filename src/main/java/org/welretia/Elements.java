package org.welretia;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.nodes.Element;

public class Elements extends ArrayList<Element> {

    public Elements() {}

    public Elements(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * The new list holds each element's clone() result, so it shares no element objects with this
     * list.
     */
    public Elements copy() {
        Elements clone = new Elements(size());
        Iterator<Element> it = iterator();

        while(it.hasNext()) {
            Element e = it.next();
            clone.add(e.clone());
        }

        return clone;
    }

    /**
     * Texts are joined with newlines, and an empty list gives "". A separator is added only once
     * something has been written, so texts "", "a", "", "b" give "a\n\nb".
     */
    public String text() {
        StringBuilder sb = new StringBuilder();
        Iterator<Element> it = iterator();

        while(it.hasNext()) {
            Element element = it.next();
            if(sb.length() != 0) {
                sb.append("\n");
            }

            sb.append(element.text());
        }

        return sb.toString();
    }

    /**
     * Cloning the list goes through copy(), so the clone gets cloned elements.
     */
    public Object clone() {
        return this.copy();
    }

    public String toString() {
        return this.text();
    }
}
