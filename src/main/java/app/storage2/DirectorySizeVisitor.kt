/*
 * Adds the size of each file visited by a Files.walkFileTree traversal into the AtomicLong passed
 * in, which holds the total once the walk returns. Unreadable files and directory errors are
 * printed and the walk continues, so the total covers only what could be read.
 */
package app.storage2

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.atomic.AtomicLong

class DirectorySizeVisitor(
    private val totalSize: AtomicLong
) : SimpleFileVisitor<Path>() {

    @Throws(IOException::class)
    override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
        totalSize.addAndGet(attrs.size())

        return FileVisitResult.CONTINUE
    }

    override fun visitFileFailed(file: Path, exc: IOException?): FileVisitResult {

        println("skipped: $file ($exc)")

        return FileVisitResult.CONTINUE
    }

    @Throws(IOException::class)
    override fun postVisitDirectory(dir: Path?, exc: IOException?): FileVisitResult {

        if (exc != null)
            println("had trouble traversing: $dir ($exc)")

        return FileVisitResult.CONTINUE
    }
}
