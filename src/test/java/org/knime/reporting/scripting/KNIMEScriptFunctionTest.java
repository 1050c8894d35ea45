/*
 * Starts one BIRT report engine for the whole class, renders a single design to PDF or HTML into
 * an in-memory stream that is never read, and checks which image formats the design's script
 * leaves on the render option. It also calls the script function factory's executor directly to
 * check its argument errors. The static engine is shared state: it must exist before any test
 * runs. After all tests, the engine is destroyed before the platform is shut down.
 */
package org.knime.reporting.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.RenderOption;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Renders the report design that calls Scripting.enableSVGImagesInPDF, and checks the executor's rules.
 */
public class KNIMEScriptFunctionTest {

    private static IReportEngine engine;

    @BeforeClass
    public static void startEngine() throws BirtException {
        EngineConfig config = new EngineConfig();
        Platform.startup(config);
        engine = ((IReportEngineFactory)Platform.createFactoryObject(
            IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY)).createReportEngine(config);
    }

    @AfterClass
    public static void stopEngine() {
        // Destroying the engine first lets it release its resources while the platform it was
        // created from is still running.
        engine.destroy();
        Platform.shutdown();
    }

    /**
     * Returns the option's format list as it stands after the run, so a test sees whatever the
     * design's script wrote into it. For example, "pdf" with "PNG;JPG" is expected to come back as
     * "PNG;JPG;SVG".
     */
    private static String render(final String format, final String imageFormats) throws BirtException {
        IRunAndRenderTask task = engine.createRunAndRenderTask(engine.openReportDesign("reports/svg-formats.rptdesign"));
        RenderOption option = new RenderOption();
        option.setOutputFormat(format);
        option.setOutputStream(new ByteArrayOutputStream());
        option.setSupportedImageFormats(imageFormats);
        task.setRenderOption(option);
        task.run();
        // An empty error list prints as "[]", so any script or render failure fails the test here,
        // before the task is closed.
        assertEquals("[]", task.getErrors().toString());
        task.close();
        return option.getSupportedImageFormats();
    }

    @Test
    public void addsSVGOnlyWhenRenderedToPDF() throws BirtException {
        assertEquals("PNG;JPG;SVG", render("pdf", "PNG;JPG"));
        // A list that already holds svg, even in lower case, is expected to come back unchanged
        // rather than gain a second entry.
        assertEquals("PNG;svg", render("pdf", "PNG;svg"));
        assertEquals("PNG;JPG", render("html", "PNG;JPG"));
    }

    @Test
    public void executorRules() throws BirtException {
        KNIMEScriptFunctionFactory factory = new KNIMEScriptFunctionFactory();
        // Both zero and two arguments give the same message, so exactly one argument is needed to
        // get past the count check.
        assertFails(factory, new Object[0], "Insufficient argument");
        assertFails(factory, new Object[2], "Insufficient argument");
        assertFails(factory, new Object[]{"report"}, "Invalid argument");
        // An executor for an unknown function name is expected to return null instead of throwing.
        assertNull(factory.getFunctionExecutor("other").execute(new Object[0], null));
    }

    private static void assertFails(final KNIMEScriptFunctionFactory factory, final Object[] arguments,
        final String message) throws BirtException {
        try {
            factory.getFunctionExecutor("enableSVGImagesInPDF").execute(arguments, null);
            fail("expected a BirtException");
        } catch (BirtException e) {
            // The actual message is passed as the assertion text, so a mismatch reports what the
            // executor really said.
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
