// Stands in for the gradle command, which cannot be installed here: runs validateVideoBrief
// of the Gradle build in the folder given as the argument, through Gradle's ProjectBuilder.
import java.io.File;
import java.util.Map;

import org.gradle.api.Task;
import org.gradle.testfixtures.ProjectBuilder;

public final class RunGradleBuild {
  public static void main(String[] args) {
    int status = 0;
    try {
      var project = ProjectBuilder.builder().withProjectDir(new File(args[0]))
          .withGradleUserHomeDir(new File("target/gradle-home")).build();
      project.apply(Map.of("from", "build.gradle"));
      Task task = project.getTasks().getByName("validateVideoBrief");
      task.getActions().forEach(action -> action.execute(task));
    } catch (Exception error) {
      System.err.println(error.getMessage());
      status = 1;
    }
    System.exit(status);
  }
}
