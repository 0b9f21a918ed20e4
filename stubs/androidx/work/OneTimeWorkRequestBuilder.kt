/* Stand-in for androidx.work:work-runtime-ktx, which no reachable registry serves: its OneTimeWorkRequestBuilder. */
package androidx.work

inline fun <reified W : ListenableWorker> OneTimeWorkRequestBuilder() = OneTimeWorkRequest.Builder(W::class.java)
