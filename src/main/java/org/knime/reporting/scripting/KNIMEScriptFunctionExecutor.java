/*
 * Runs BIRT script functions chosen by name, where only "enableSVGImagesInPDF" has an effect and
 * any other name returns null. That function takes one report-context argument, stops early unless
 * the output format is PDF, then reaches the engine task's render option through the reflective
 * accessor and appends SVG to its supported image formats. The change is made on the live render
 * option, so it affects the rest of that rendering task.
 */
package org.knime.reporting.scripting;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.script.functionservice.IScriptFunctionContext;
import org.eclipse.birt.core.script.functionservice.IScriptFunctionExecutor;
import org.eclipse.birt.report.engine.api.IEngineTask;
import org.eclipse.birt.report.engine.api.IRenderOption;
import org.eclipse.birt.report.engine.api.impl.EngineTask;
import org.eclipse.birt.report.engine.api.script.IReportContext;
import org.eclipse.birt.report.engine.executor.ExecutionContext;
import org.eclipse.birt.report.engine.script.internal.ReportContextImpl;

/**
 * Simple script function executor for BIRT.
 *
 */
public class KNIMEScriptFunctionExecutor implements IScriptFunctionExecutor {

    /**
     * Compared case-sensitively with the name given by the factory.
     */
    private static final String ENABLE_SVG_IMAGES_IN_PDF = "enableSVGImagesInPDF";

    private final String m_functionName;

    /**
     * @param functionName name of the script function to execute
     */
    KNIMEScriptFunctionExecutor(final String functionName) {
        m_functionName = functionName;
    }

    /** {@inheritDoc} */
    @Override
    public Object execute(final Object[] arguments, final IScriptFunctionContext context) throws BirtException {
        // An unknown function name yields null instead of an exception.
        if (ENABLE_SVG_IMAGES_IN_PDF.equals(m_functionName)) {
            return enableSVGImagesInPDF(arguments);
        }
        return null;
    }

    private Object enableSVGImagesInPDF(final Object[] arguments) throws BirtException {
        // A null array or any argument count other than one falls through to the exception at the
        // end.
        if (arguments != null && arguments.length == 1) {
            Object o = arguments[0];
            if (!(o instanceof IReportContext)) {
                throw new BirtException("Invalid argument, expected IReportContext: " + o);
            }
            IReportContext iReportContext = (IReportContext)o;
            // Non-PDF output leaves the render options untouched.
            if (!"pdf".equals(iReportContext.getOutputFormat())) {
                return null;
            }
            if (!(iReportContext instanceof ReportContextImpl)) {
                return null;
            }
            ReportContextImpl rci = (ReportContextImpl)iReportContext;
            // The accessor returns null when reflection fails, so the null check below skips the
            // change.
            ExecutionContext ctx = ReportContextImplAccessor.accessExecutionContext(rci);
            if (ctx != null) {
                IEngineTask iEngineTask = ctx.getEngineTask();
                if (iEngineTask instanceof EngineTask) {
                    EngineTask engineTask = (EngineTask)iEngineTask;
                    IRenderOption renderOption = engineTask.getRenderOption();
                    String s = renderOption.getSupportedImageFormats();
                    // The upper-case check stops SVG from being added twice, so "PNG;GIF" becomes
                    // "PNG;GIF;SVG" while "png;svg" stays as it is, and a null format string is
                    // left unchanged.
                    if (s != null && !s.toUpperCase().contains("SVG")) {
                        renderOption.setSupportedImageFormats(s + ";SVG");
                    }
                }
            }
            return null;
        }
        throw new BirtException("Insufficient argument: expected \"reportContext\"");
    }
}
