package alvivia.lib.simcp.script;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A simple annotation to setup scripts based on the expectedScriptNames
 * variable. In run mode the script will refer to its name, in setup mode it
 * will set the defaults. When a script is ready to deploy, it must have a list
 * of ScriptParameter annotation short variables
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ScriptParameter {

	/**
	 * The list of parameters name that a text input file must have. It's a
	 * parameter but it means the template processing and the runtime processing
	 * must match.
	 */
	String[] expectedScriptNames();

	/**
	 *
	 * @return Doc for the script parameter
	 */
	String description() default "";
}
