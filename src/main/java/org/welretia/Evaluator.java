package org.welretia;

import org.jsoup.nodes.Element;

public abstract class Evaluator {
    protected Evaluator() {
    }

    /**
     * root is the element the search started from. Neither evaluator below reads it.
     */
    public abstract boolean matches(Element root, Element element);

    public static final class IdEvaluator extends Evaluator {
        private String id;

        public IdEvaluator(String id) {
            this.id = id;
        }

        public boolean matches(Element root, Element element) {
            // The id comparison is case-sensitive. A null id passed to the constructor makes every
            // call throw.
            return this.id.equals(element.id());
        }

        public String toString() {
            return String.format("#%s", new Object[]{this.id});
        }
    }

    public static final class TagEvaluator extends Evaluator {
        private String tagName;

        public TagEvaluator(String tagName) {
            this.tagName = tagName;
        }

        public boolean matches(Element root, Element element) {
            // Tag names are compared ignoring case, so "DIV" matches "div".
            return element.tagName().equalsIgnoreCase(this.tagName);
        }

        public String toString() {
            return String.format("%s", new Object[]{this.tagName});
        }
    }
}
