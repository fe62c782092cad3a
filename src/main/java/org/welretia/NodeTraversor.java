package org.welretia;

import org.jsoup.nodes.Node;

public class NodeTraversor {
    // Depth-first walk without recursion: head on entering a node, tail on leaving it.
    public static void traverse(NodeVisitor visitor, Node root) {
        Node node = root;
        int depth = 0;

        while(node != null) {
            visitor.head(node, depth);
            if(node.childNodeSize() > 0) {
                node = node.childNode(0);
                ++depth;
            } else {
                // Climbs out of finished subtrees, calling tail on each one, until it reaches a
                // node with a next sibling or depth 0.
                while(node.nextSibling() == null && depth > 0) {
                    visitor.tail(node, depth);
                    node = node.parentNode();
                    --depth;
                }

                visitor.tail(node, depth);
                // Stopping at root keeps the walk from moving on to root's own siblings.
                if(node == root) {
                    break;
                }

                node = node.nextSibling();
            }
        }

    }
}
