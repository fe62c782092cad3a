package org.welretia;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Collects, from root's whole subtree with root included, every element the evaluator accepts.
 */
public class Collector {
    public static Elements collect(Evaluator evaluator, Element root) {
        Elements elements = new Elements();
        // Matches are added as each node is entered, so the result is in document order with
        // parents before their children.
        NodeTraversor.traverse(new Collector.CollectVisitor(root, elements, evaluator), root);
        return elements;
    }

    private static class CollectVisitor implements NodeVisitor {
        private final Element root;
        private final Elements elements;
        private final Evaluator evaluator;

        CollectVisitor(Element root, Elements elements, Evaluator evaluator) {
            this.root = root;
            this.elements = elements;
            this.evaluator = evaluator;
        }

        public void head(Node node, int depth) {
            // Only elements are tested. Text and other non-element nodes are passed over.
            if(node instanceof Element) {
                Element el = (Element)node;
                if(this.evaluator.matches(this.root, el)) {
                    this.elements.add(el);
                }
            }

        }

        public void tail(Node node, int depth) {
        }
    }
}
