/*
 * Holds the brief file location configured under the videoBriefCheck extension.
 */
package io.github.alrifen.videobrief;

import org.gradle.api.file.RegularFileProperty;

public abstract class VideoBriefCheckExtension {
  public abstract RegularFileProperty getBriefFile();
}
