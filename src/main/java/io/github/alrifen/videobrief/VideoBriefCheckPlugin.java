/*
 * Registers the videoBriefCheck extension, with its brief file defaulting to
 * video-brief.properties in the project directory, and a lazily created validateVideoBrief task
 * that reads that setting.
 */
package io.github.alrifen.videobrief;

import org.gradle.api.Plugin;
import org.gradle.api.Project;

public final class VideoBriefCheckPlugin implements Plugin<Project> {
  @Override
  public void apply(Project project) {
    var extension = project.getExtensions().create("videoBriefCheck", VideoBriefCheckExtension.class);
    extension.getBriefFile().convention(
        project.getLayout().getProjectDirectory().file("video-brief.properties"));

    project.getTasks().register("validateVideoBrief", ValidateVideoBriefTask.class, task -> {
      task.setGroup("verification");
      task.setDescription("Validates the configured structured video brief.");
      // Linking the provider rather than its current value lets later build-script changes reach
      // the task.
      task.getBriefFile().set(extension.getBriefFile());
    });
  }
}
