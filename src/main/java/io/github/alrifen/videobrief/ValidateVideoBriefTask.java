/*
 * Checks a properties-format video brief during a build and fails the build when the brief is
 * incomplete or has a bad duration. All absent or blank required keys are gathered and reported
 * together before durationSeconds is parsed, and a summary is logged only when every check passes.
 */
package io.github.alrifen.videobrief;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.gradle.api.DefaultTask;
import org.gradle.api.GradleException;
import org.gradle.api.file.RegularFileProperty;
import org.gradle.api.tasks.InputFile;
import org.gradle.api.tasks.PathSensitive;
import org.gradle.api.tasks.PathSensitivity;
import org.gradle.api.tasks.TaskAction;
import org.gradle.work.DisableCachingByDefault;

@DisableCachingByDefault(because = "This validation task has no output files")
public abstract class ValidateVideoBriefTask extends DefaultTask {
  private static final List<String> REQUIRED_FIELDS =
      List.of("subject", "motion", "camera", "setting", "durationSeconds");

  @InputFile
  @PathSensitive(PathSensitivity.RELATIVE)
  public abstract RegularFileProperty getBriefFile();

  @TaskAction
  public void validateBrief() throws IOException {
    var file = getBriefFile().get().getAsFile().toPath();
    var properties = new Properties();
    try (var input = Files.newInputStream(file)) {
      properties.load(input);
    }

    var missing = new ArrayList<String>();
    for (var field : REQUIRED_FIELDS) {
      // The empty default makes absent keys and whitespace-only values both count as missing.
      if (properties.getProperty(field, "").isBlank()) {
        missing.add(field);
      }
    }
    if (!missing.isEmpty()) {
      throw new GradleException("Video brief is missing required fields: " + String.join(", ", missing));
    }

    int duration;
    try {
      // Never null here because the blank check passed; values like 1.5 or ones beyond the int
      // range also land in the catch.
      duration = Integer.parseInt(properties.getProperty("durationSeconds"));
    } catch (NumberFormatException error) {
      throw new GradleException("durationSeconds must be a positive integer", error);
    }
    // Zero or negative numbers parse fine, so they are rejected here.
    if (duration < 1) {
      throw new GradleException("durationSeconds must be a positive integer");
    }
    getLogger().lifecycle("Video brief passed: subject='{}', duration={}s",
        properties.getProperty("subject"), duration);
  }
}
