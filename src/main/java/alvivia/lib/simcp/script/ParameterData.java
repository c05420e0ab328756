package alvivia.lib.simcp.script;

import alvivia.lib.simcp.AutoThinParameters;
import alvivia.lib.simcp.types.SimcpInitialParameters;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The initial parameters of a script run. The fields of the parameters class
 * that carry a ScriptParameter annotation are written and read by their first
 * expected script name; a parameters file has an "id" column then one column
 * per parameter, and one line per parameters set.
 */
public class ParameterData {

	public static final String FILENAME = "parameters_data.csv";
	public static final String INPUT_MAIN_FILE_NAME = "script_input_main.csv";
	public static final String TEMPLATE_FILE_NAME = "template_script_input_main.csv";

	private final String outputPath;
	private SimcpInitialParameters parameters;
	private String parametersId;
	private final Map<String, AutoThinParameters> autoThinScenarii = new LinkedHashMap<>();

	public ParameterData(String outputPath) {
		this.outputPath = outputPath;
	}

	/**
	 * The annotated fields of the class and of its super classes.
	 */
	public static List<Field> getScriptFields(Class<?> paramsClass) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = paramsClass; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(ScriptParameter.class) && !Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static String getHeader(Class<?> paramsClass) {
		StringBuilder b = new StringBuilder();
		for (Field f : getScriptFields(paramsClass)) {
			b.append(f.getAnnotation(ScriptParameter.class).expectedScriptNames()[0]).append(";");
		}
		return b.toString();
	}

	private static String getValues(Object params) throws IllegalAccessException {
		StringBuilder b = new StringBuilder();
		for (Field f : getScriptFields(params.getClass())) {
			Object v = f.get(params);
			b.append(v instanceof Enum ? ((Enum<?>) v).name() : String.valueOf(v)).append(";");
		}
		return b.toString();
	}

	/**
	 * Appends the parameters, under a new id, to the script input main file.
	 */
	public void writeScriptInputMainFile(SimcpInitialParameters params) throws IOException, IllegalAccessException {
		this.parameters = params;
		this.parametersId = ProjectData.generateId();
		HeaderFile f = new HeaderFile(outputPath, INPUT_MAIN_FILE_NAME, "id;" + getHeader(params.getClass()));
		try {
			f.append(parametersId + ";" + getValues(params) + HeaderFile.NEW_LINE);
		} finally {
			f.close();
		}
	}

	/**
	 * Writes the templates of the script input files: for the parameters, a
	 * header line, then the type and description of each column; and the
	 * forestry scenario template.
	 */
	public void writeTemplate(Class<? extends SimcpInitialParameters> paramsClass) throws IOException {
		try (BufferedWriter writer = new BufferedWriter(
				new FileWriter(new File(outputPath, TEMPLATE_FILE_NAME), false))) {
			writer.write("id;" + getHeader(paramsClass));
			writer.newLine();
			writer.write("String;");
			for (Field f : getScriptFields(paramsClass)) {
				ScriptParameter p = f.getAnnotation(ScriptParameter.class);
				writer.write(f.getType().getSimpleName() + (p.description().isEmpty() ? "" : " " + p.description())
						+ ";");
			}
			writer.newLine();
		}
		ThinData.writeTemplate(outputPath);
	}

	/**
	 * Writes the forestry scenarios of getAutoThinScenarii().
	 */
	public void writeAutoThinData(String projectId) throws IOException {
		new ThinData(outputPath).writeOutputFile(projectId, autoThinScenarii);
	}

	/**
	 * Appends the current parameters (the defaults of the class if none were
	 * set) to the parameters data file of the project.
	 */
	public void write(String outputPath, String projectId, Class<? extends SimcpInitialParameters> paramsClass)
			throws IOException, IllegalAccessException, InstantiationException {
		if (parameters == null) {
			defaultParameters(paramsClass);
		}
		HeaderFile f = new HeaderFile(outputPath, FILENAME, "project_id;parameters_id;" + getHeader(paramsClass));
		try {
			f.append(projectId + ";" + parametersId + ";" + getValues(parameters) + HeaderFile.NEW_LINE);
		} finally {
			f.close();
		}
	}

	public void defaultParameters(Class<? extends SimcpInitialParameters> paramsClass)
			throws InstantiationException, IllegalAccessException {
		this.parameters = paramsClass.newInstance();
		this.parametersId = "default";
	}

	/**
	 * Reads the line of id paramId in the parameters file paramsFileName (under the
	 * output path) into a new instance of paramsClass, which becomes the current
	 * parameters.
	 */
	public void readParametersFile(String paramId, String paramsFileName, Class<? extends SimcpInitialParameters> paramsClass)
			throws IOException, IllegalAccessException, InstantiationException {
		File f = new File(outputPath, paramsFileName);
		if (!f.exists()) {
			throw new FileNotFoundException(f.getPath());
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
			String headerLine = reader.readLine();
			if (headerLine == null) {
				throw new IllegalArgumentException("Empty parameters file: " + f);
			}
			String[] header = headerLine.split(";", -1);
			String line;
			while ((line = reader.readLine()) != null) {
				String[] values = line.split(";", -1);
				if (values[0].equals(paramId)) {
					SimcpInitialParameters params = paramsClass.newInstance();
					for (Field field : getScriptFields(paramsClass)) {
						int column = findColumn(header, field.getAnnotation(ScriptParameter.class).expectedScriptNames());
						if (column < 0 || column >= values.length) {
							throw new IllegalArgumentException("Missing parameter " + field.getName() + " in " + f);
						}
						setValue(params, field, values[column].trim());
					}
					this.parameters = params;
					this.parametersId = paramId;
					return;
				}
			}
		}
		throw new IllegalArgumentException("No parameters of id " + paramId + " in " + f);
	}

	private static int findColumn(String[] header, String[] names) {
		for (int i = 0; i < header.length; i++) {
			for (String n : names) {
				if (header[i].trim().equals(n)) {
					return i;
				}
			}
		}
		return -1;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void setValue(Object params, Field field, String value) throws IllegalAccessException {
		Class<?> t = field.getType();
		if (t == int.class || t == Integer.class) {
			field.set(params, Integer.parseInt(value));
		} else if (t == double.class || t == Double.class) {
			field.set(params, Double.parseDouble(value));
		} else if (t == float.class || t == Float.class) {
			field.set(params, Float.parseFloat(value));
		} else if (t == long.class || t == Long.class) {
			field.set(params, Long.parseLong(value));
		} else if (t == boolean.class || t == Boolean.class) {
			field.set(params, Boolean.parseBoolean(value));
		} else if (t == String.class) {
			field.set(params, value);
		} else if (t.isEnum()) {
			field.set(params, Enum.valueOf((Class<Enum>) t, value));
		} else {
			throw new IllegalArgumentException("Unsupported parameter type " + t + " of " + field.getName());
		}
	}

	public SimcpInitialParameters getParameters() {
		return parameters;
	}

	public String getParametersId() {
		return parametersId;
	}

	/**
	 * The forestry scenarios written by writeAutoThinData, by name.
	 */
	public Map<String, AutoThinParameters> getAutoThinScenarii() {
		return autoThinScenarii;
	}
}
