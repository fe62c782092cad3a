package org.welretia;

import org.jsoup.nodes.Node;

/**
 * Callbacks for NodeTraversor.traverse. depth is 0 for the start node and grows by one per level
 * below it.
 */
public interface NodeVisitor {
    void head(Node node, int depth);

    void tail(Node node, int depth);
}
