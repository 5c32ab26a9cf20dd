#!/usr/bin/env python3
"""Builds the English stand-in data of stubs/data/yy from the lessons below: scs/<bid>.json (words with
Chinese, English and audio id; lesson texts as timed sentences) and audio/<fid>.mp3 (each word, and each
lesson read sentence by sentence, every sentence starting at its whole second), spoken by espeak-ng.
Run it from anywhere: python3 stubs/data/yy/lessons.py"""
import json, math, os, subprocess, tempfile

HERE = os.path.dirname(os.path.abspath(__file__))

# bid -> nid -> (words [(en, ch)], text [[(en, ch), ...] group ...])
BOOKS = {
    "301": {
        "30111": ([("hello", "你好"), ("hi", "嗨"), ("I", "我"), ("am", "是"), ("name", "名字"), ("goodbye", "再见")],
                  [[("Hello! I'm Sarah.", "你好！我是萨拉。")],
                   [("Hi! My name is Tom.", "嗨！我的名字是汤姆。")],
                   [("Goodbye, Sarah!", "再见，萨拉！"), ("Bye, Tom!", "再见，汤姆！")]]),
        "30112": ([("ruler", "尺子"), ("pencil", "铅笔"), ("eraser", "橡皮"), ("crayon", "蜡笔"), ("bag", "书包"), ("pen", "钢笔")],
                  [[("I have a ruler.", "我有一把尺子。")],
                   [("Me too!", "我也有！")],
                   [("Open your bag.", "打开你的书包。"), ("Show me your pen.", "给我看看你的钢笔。")]]),
        "30121": ([("red", "红色"), ("green", "绿色"), ("yellow", "黄色"), ("blue", "蓝色"), ("black", "黑色"), ("white", "白色")],
                  [[("Good morning, Mr Jones.", "早上好，琼斯先生。")],
                   [("This is Miss Green.", "这是格林小姐。")],
                   [("I see red.", "我看见红色。"), ("I see blue.", "我看见蓝色。")]]),
        "30122": ([("orange", "橙色"), ("brown", "棕色"), ("pink", "粉色"), ("purple", "紫色")],
                  [[("Good afternoon, Wu Binbin.", "下午好，吴斌斌。")],
                   [("Nice to meet you.", "很高兴见到你。")],
                   [("Nice to meet you, too.", "我也很高兴见到你。")]]),
        "30131": ([("head", "头"), ("face", "脸"), ("nose", "鼻子"), ("mouth", "嘴"), ("eye", "眼睛"), ("ear", "耳朵")],
                  [[("Look at me!", "看我！")],
                   [("This is my face.", "这是我的脸。")],
                   [("Touch your nose.", "摸摸你的鼻子。"), ("Close your eyes.", "闭上你的眼睛。")]]),
    },
    "302": {
        "30211": ([("UK", "英国"), ("Canada", "加拿大"), ("USA", "美国"), ("China", "中国"), ("she", "她"), ("student", "学生")],
                  [[("Welcome back to school!", "欢迎回到学校！")],
                   [("I'm from the UK.", "我来自英国。")],
                   [("Welcome!", "欢迎！"), ("She is a new student.", "她是一名新学生。")]]),
        "30221": ([("father", "父亲"), ("mother", "母亲"), ("man", "男人"), ("woman", "女人"), ("sister", "姐妹"), ("brother", "兄弟")],
                  [[("Who's that man?", "那个男人是谁？")],
                   [("He's my father.", "他是我的父亲。")],
                   [("Is she your mother?", "她是你的母亲吗？"), ("Yes, she is.", "是的，她是。")]]),
    },
}

GAP = 0.6  # seconds of quiet after each sentence


def speak(text, wav):
    subprocess.run(["espeak-ng", "-v", "en-us", "-s", "140", "-w", wav, text], check=True)


def duration(wav):
    return float(subprocess.run(["soxi", "-D", wav], capture_output=True, text=True, check=True).stdout)


def mp3(wav, out):
    subprocess.run(["ffmpeg", "-loglevel", "error", "-y", "-i", wav, "-ac", "1", "-ar", "16000", "-b:a", "16k", out], check=True)


def fid_of(word):
    return "w_" + "".join(c if c.isalnum() else "_" for c in word.lower())


def main():
    audio = os.path.join(HERE, "audio")
    os.makedirs(audio, exist_ok=True)
    tmp = tempfile.mkdtemp()
    for bid, lessons in BOOKS.items():
        scs = {}
        for nid, (words, text) in lessons.items():
            word_list = []
            for en, ch in words:
                fid = fid_of(en)
                out = os.path.join(audio, fid + ".mp3")
                if not os.path.exists(out):
                    wav = os.path.join(tmp, fid + ".wav")
                    speak(en, wav)
                    mp3(wav, out)
                word_list.append({"en": en, "ch": ch, "fid": fid})
            # the lesson audio: sentence after sentence, each padded so the next starts on a whole second
            groups, parts, t = [], [], 0
            for g in text:
                group = []
                for en, ch in g:
                    wav = os.path.join(tmp, "s%d.wav" % len(parts))
                    speak(en, wav)
                    length = math.ceil(duration(wav) + GAP)
                    padded = os.path.join(tmp, "p%d.wav" % len(parts))
                    subprocess.run(["sox", wav, "-r", "16000", "-c", "1", padded, "pad", "0",
                                    str(length - duration(wav))], check=True)
                    parts.append(padded)
                    group.append({"en": en, "ch": ch, "time": t})
                    t += length
                groups.append(group)
            lesson_wav = os.path.join(tmp, nid + ".wav")
            subprocess.run(["sox"] + parts + [lesson_wav], check=True)
            mp3(lesson_wav, os.path.join(audio, "t" + nid + ".mp3"))
            scs[nid] = {"words": word_list, "mp3": "t" + nid, "text": groups}
        with open(os.path.join(HERE, "scs", bid + ".json"), "w", encoding="utf-8") as f:
            json.dump(scs, f, ensure_ascii=False, indent=1)


if __name__ == "__main__":
    main()
