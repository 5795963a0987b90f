import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class MainClassesLoadTest {
    @Test
    void mainClassesLoad() throws Exception {
        for (String name : new String[] { "URI_Builder.URI_Builder_AppWindow", "UR.Swing.LookAndFeel.P5LookAndFeel",
                "UR.Swing.ComponentUI.URTabbedPaneUI" })
            assertNotNull(Class.forName(name));
    }
}
