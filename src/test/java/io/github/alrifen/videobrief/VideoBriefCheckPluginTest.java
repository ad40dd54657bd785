/*
 * Tests the video-brief Gradle plugin by building a throwaway project in a temporary folder,
 * applying the plugin by its id and running the validateVideoBrief task's actions directly. Each
 * test writes a brief file into the project folder before running the task. Failing cases compare
 * the GradleException message, and the passing case captures standard output.
 */
package io.github.alrifen.videobrief;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.gradle.api.GradleException;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VideoBriefCheckPluginTest {
  private static final String BRIEF = "subject=fox\nmotion=runs\ncamera=pan\nsetting=forest\n";

  @TempDir
  File dir;

  private Project project() {
    var project = ProjectBuilder.builder().withProjectDir(dir).build();
    project.getPluginManager().apply("io.github.alrifen.video-brief-check");
    return project;
  }

  private void write(String name, String text) throws Exception {
    Files.writeString(dir.toPath().resolve(name), text);
  }

  private static void run(Project project) {
    Task task = project.getTasks().getByName("validateVideoBrief");
    // Runs the actions in order without Gradle's task graph, so no dependencies or up-to-date
    // checks take part.
    task.getActions().forEach(action -> action.execute(task));
  }

  /**
   * Writes the brief before building the project, so the default brief file already exists when
   * the task runs.
   */
  private String failure(String brief) throws Exception {
    write("video-brief.properties", brief);
    return assertThrows(GradleException.class, () -> run(project())).getMessage();
  }

  @Test
  void addsExtensionAndTask() {
    var project = project();
    assertNotNull(project.getExtensions().getByName("videoBriefCheck"));
    Task task = project.getTasks().getByName("validateVideoBrief");
    assertEquals("verification", task.getGroup());
    assertEquals("Validates the configured structured video brief.", task.getDescription());
  }

  @Test
  void completeDefaultBriefPasses() throws Exception {
    write("video-brief.properties", BRIEF + "durationSeconds=30\n");
    var out = new ByteArrayOutputStream();
    var old = System.out;
    System.setOut(new PrintStream(out));
    try {
      run(project());
    } finally {
      System.setOut(old);
    }
    assertTrue(out.toString().contains("Video brief passed: subject='fox', duration=30s"));
  }

  @Test
  void briefFileSetAfterApplyIsRead() throws Exception {
    write("other.properties", BRIEF + "durationSeconds=30\n");
    var project = project();
    // Looks up the task before briefFile is changed, which shows the path is read when the task
    // runs rather than when it is configured.
    project.getTasks().getByName("validateVideoBrief");
    project.getExtensions().getByType(VideoBriefCheckExtension.class).getBriefFile()
        .set(project.file("other.properties"));
    run(project);
  }

  @Test
  void namesEveryMissingOrBlankField() throws Exception {
    assertEquals("Video brief is missing required fields: motion, camera, durationSeconds",
        failure("subject=fox\nmotion=  \nsetting=forest\n"));
  }

  @Test
  void durationMustBePositiveInteger() throws Exception {
    // 3000000000 exceeds the int limit of 2147483647, so it must be rejected like a fraction, zero
    // or a negative.
    for (var duration : new String[] {"1.5", "0", "-3", "3000000000"}) {
      assertEquals("durationSeconds must be a positive integer",
          failure(BRIEF + "durationSeconds=" + duration));
    }
  }
}
