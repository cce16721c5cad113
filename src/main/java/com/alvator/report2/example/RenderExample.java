package com.alvator.report2.example;

import com.alvator.arch.Elixir;
import com.alvator.arch.MimeType;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.function.FunctionFactory;
import com.alvator.data2.function.IFunctionFactory;
import com.alvator.property.DefaultStyle;
import com.alvator.property.IMasterPropertyList;
import com.alvator.report2.IRenderFactory;
import com.alvator.report2.RenderFactory;
import com.alvator.report2.ZKPipelineFactory;
import com.alvator.report2.engine.Pipeline;
import com.alvator.report2.engine.ReportSource;
import com.alvator.report2.engine.StreamResult;
import com.alvator.report2.raw.MasterPropertyList;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.validator.RMLValidator;
import com.alvator.v2.repository.Repository;
import com.alvator.v2.repository.Validator;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of a render: registers the services, reads an RML report from a repository
 * folder, gets the pipeline for a MIME type and writes the output file.
 * <p>
 * Usage: RenderExample repository-folder report-path mime-type output-file
 */
public class RenderExample
{
    /**
     * Registers the services a render needs, with the repository rooted at the given folder.
     * @return that repository
     */
    public static Repository registerServices(File repositoryFolder)
    {
        Repository repository = new Repository(repositoryFolder);
        Elixir.register(Config.class, ConfigFactory.load());
        Elixir.register(Repository.class, repository);
        Elixir.register(DataSourceManager.class, new DataSourceManager());
        Elixir.register(IRenderFactory.class, new RenderFactory());
        Elixir.register(IMasterPropertyList.class, new MasterPropertyList());
        Elixir.register(DefaultStyle.class, new DefaultStyle(defaultStyleValues()));
        Elixir.register(IFunctionFactory.class, FunctionFactory.INSTANCE);
        Elixir.register(Validator.class, new Validator());
        new RMLValidator();
        return repository;
    }

    /**
     * The value of each style property the renderers read when no style sets it: no border (black
     * when a style turns one on), images clipped at the top left of their box.
     */
    private static Map<String, Object> defaultStyleValues()
    {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(RawModelElement.BORDER_STYLE.getName(), "None");
        values.put("BorderColor", "#000000");
        values.put("SizeMode", "Clip");
        values.put("HorizontalAlign", "Left");
        values.put(RawModelElement.VERTICAL_ALIGN.getName(), "Top");
        return values;
    }

    public static void main(String[] args) throws Exception
    {
        Repository repository = registerServices(new File(args[0]));

        MimeType mimeType = new MimeType(args[2]);
        Pipeline pipeline = ZKPipelineFactory.newPipeline(mimeType, Collections.<String, String>emptyMap());
        OutputStream out = new FileOutputStream(args[3]);
        try
        {
            pipeline.process(new ReportSource(RMLUtil.readRML(repository.getFileJ(args[1]), true),
                Elixir.get(DataSourceManager.class)), new StreamResult(out, mimeType));
        }
        finally
        {
            out.close();
            pipeline.dispose();
        }
    }
}
