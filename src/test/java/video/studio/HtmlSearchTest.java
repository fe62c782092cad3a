package video.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.junit.Test;
import org.welretia.Collector;
import org.welretia.Elements;
import org.welretia.Evaluator;
import org.welretia.NodeTraversor;
import org.welretia.NodeVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** org.welretia, which finds the HTML downloader's video link: its walk, evaluators and lists. */
public class HtmlSearchTest {
    private final Document page = Jsoup.parse("<div id=a><p>x</p><span></span></div><div id=b><div id=c><a href=v.mp4>v</a></div></div>");

    @Test
    public void theWalkVisitsTheSubtreeDepthFirstAndStopsAtItsRoot() {
        final List<String> visits = new ArrayList<>();
        NodeTraversor.traverse(new NodeVisitor() {
            public void head(Node node, int depth) {
                visits.add("head " + name(node) + " " + depth);
            }

            public void tail(Node node, int depth) {
                visits.add("tail " + name(node) + " " + depth);
            }
        }, page.getElementById("a"));
        assertEquals(Arrays.asList("head div 0", "head p 1", "head x 2", "tail x 2", "tail p 1",
                "head span 1", "tail span 1", "tail div 0"), visits);
    }

    private static String name(Node node) {
        return node instanceof TextNode ? ((TextNode) node).text() : node.nodeName();
    }

    private static List<String> ids(Elements elements) {
        List<String> ids = new ArrayList<>();
        for (Element element : elements) {
            ids.add(element.id());
        }
        return ids;
    }

    @Test
    public void collectorKeepsDocumentOrderWithTheRootIncluded() {
        assertEquals(Arrays.asList("a", "b", "c"), ids(Collector.collect(new Evaluator.TagEvaluator("DIV"), page)));
        assertEquals(Arrays.asList("b", "c"), ids(Collector.collect(new Evaluator.TagEvaluator("div"), page.getElementById("b"))));
        assertEquals(Arrays.asList("c"), ids(Collector.collect(new Evaluator.IdEvaluator("c"), page)));
        assertEquals(0, Collector.collect(new Evaluator.IdEvaluator("C"), page).size());
        Element sd = Collector.collect(new Evaluator.IdEvaluator("c"), page).get(0);
        assertEquals("v.mp4", Collector.collect(new Evaluator.TagEvaluator("a"), sd).get(0).attr("href"));
    }

    @Test
    public void elementsJoinTheirTextsAndCopyTheirElements() {
        Elements elements = new Elements();
        for (String text : new String[]{"", "a", "", "b"}) {
            elements.add(new Element("p").text(text));
        }
        assertEquals("a\n\nb", elements.text());
        assertEquals("", new Elements().text());
        Elements copy = (Elements) elements.clone();
        assertEquals(elements.text(), copy.text());
        assertNotSame(elements.get(1), copy.get(1));
        copy.get(1).text("changed");
        assertFalse(elements.text().contains("changed"));
    }
}
