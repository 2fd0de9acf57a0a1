/*
 * Receives the outcome of a liveness run: file paths with a result map, or an exception.
 */
package vn.ai.faceauth.sdk.domain.repository

interface ResultLivenessRepository<in RESULT> {
    fun finished(files: ArrayList<String>, result: Map<String, Any>)
    fun error(exception: Exception)
}
