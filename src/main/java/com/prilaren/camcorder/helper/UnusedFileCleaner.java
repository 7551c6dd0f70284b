/*
 * Flow collector that receives the current list of projects and prunes the project/video,
 * project/image and project/thumb folders under ExportPathConfig.rootDir. It first builds three
 * sets of paths from each project's id and type. It then lists each folder and deletes every entry
 * whose absolute path is not in the matching set.
 */
package com.prilaren.camcorder.helper;

import com.prilaren.camcorder.model.Project;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import config.ExportPathConfig;

/** Deletes project files that no saved project refers to. */
public final class UnusedFileCleaner implements FlowCollector<Object> {

    public static final UnusedFileCleaner INSTANCE = new UnusedFileCleaner();

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        // An empty list leaves all three sets empty, so every entry in the three folders gets
        // deleted.
        List list = (List) obj;
        HashSet videoPaths = new HashSet();
        HashSet imagePaths = new HashSet();
        HashSet thumbPaths = new HashSet();
        for (Project project : (List<Project>) list) {
            // Type 1 keeps a video, type 2 an image and type 3 both; a project of any other type
            // keeps only its thumbnail, which every project keeps.
            if (project.getType() == 1) {
                videoPaths.add(Project.Companion.getVideoPath(project.getId()));
            } else if (project.getType() == 2) {
                imagePaths.add(Project.Companion.getImagePath(project.getId()));
            } else if (project.getType() == 3) {
                videoPaths.add(Project.Companion.getVideoPath(project.getId()));
                imagePaths.add(Project.Companion.getImagePath(project.getId()));
            }
            thumbPaths.add(Project.Companion.getThumbPath(project.getId()));
        }
        String root = ExportPathConfig.rootDir;
        File thumbDir = new File(android.support.v4.media.ExpressionHelpers.appendAndBuild(new StringBuilder(), root, "/project/thumb/"));
        File videoDir = new File(android.support.v4.media.ExpressionHelpers.concat(root, "/project/video/"));
        File imageDir = new File(android.support.v4.media.ExpressionHelpers.concat(root, "/project/image/"));
        if (videoDir.exists()) {
            File[] files = videoDir.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory, and that
            // folder is then skipped.
            if (files != null) {
                for (File file : files) {
                    // Matching is by exact string, so the Project.Companion paths must be spelled
                    // exactly as getAbsolutePath spells the listed files, or referenced files are
                    // deleted too.
                    if (!videoPaths.contains(file.getAbsolutePath())) {
                        // The result of delete is ignored, and a non-empty subdirectory is not
                        // removed.
                        file.delete();
                    }
                }
            }
        }
        if (imageDir.exists()) {
            File[] files = imageDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!imagePaths.contains(file.getAbsolutePath())) {
                        file.delete();
                    }
                }
            }
        }
        if (thumbDir.exists()) {
            File[] files = thumbDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!thumbPaths.contains(file.getAbsolutePath())) {
                        file.delete();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
